/*
 * Base screen for the details of one booking, found by the id that getArgumentsBundle stores in
 * its arguments. onViewCreated builds the presenter and the service and staff lists, wires the
 * decline button and calls load. The presenter answers with onAppointmentReceived, which stores
 * the booking, shows the content and fills it through initContent, or with showErrorToast. After a
 * successful decline the screen shows a toast and goes back. Subclasses supply the deposit and
 * discount texts.
 */
package com.ralvevex.newapp12653.fragment.history.myappointmentinfo

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.fragment.history.BaseHistoryInfoFragment
import com.ralvevex.newapp12653.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.newapp12653.recycler.adapter.profile.MyBookingServiceAdapter
import com.ralvevex.newapp12653.recycler.adapter.profile.MyBookingStaffAdapter
import com.ralvevex.newapp12653.util.extension.android.setVisible
import com.ralvevex.newapp12653.util.extension.android.showSuccessToast
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.formatAppointmentDate

/**
 * Details of a booking (GET v2/bookings/{id}): reference number, date, services, staff, deposit
 * and discount, and a button that declines it (DELETE v2/bookings/{referenceNumber}).
 */
abstract class BaseMyAppointmentInfoFragment : BaseHistoryInfoFragment(), BaseMyAppointmentInfoContract.View {

    companion object {
        val TAG = "BaseMyAppointmentInfoFragment"
        private const val APPOINTMENT_ID_EXTRA = "APPOINTMENT_ID_EXTRA"

        fun getArgumentsBundle(appointmentId: Int) = Bundle().apply { putInt(APPOINTMENT_ID_EXTRA, appointmentId) }
    }

    /**
     * Set only by onAppointmentReceived, and the decline button sends this stored booking. It is
     * protected, so subclasses can read it.
     */
    protected lateinit var appointment: AppointmentModel
    private lateinit var presenter: BaseMyAppointmentInfoContract.Presenter
    private lateinit var serviceAdapter: MyBookingServiceAdapter
    private lateinit var staffAdapter: MyBookingStaffAdapter

    private val content by view<View>(R.id.appointment_content)
    private val referenceTv by view<TextView>(R.id.appointment_reference)
    private val dateTv by view<TextView>(R.id.appointment_date)
    private val servicesRv by view<RecyclerView>(R.id.services_recycler)
    private val staffRv by view<RecyclerView>(R.id.staff_recycler)
    private val depositTv by view<TextView>(R.id.appointment_deposit)
    private val discountTv by view<TextView>(R.id.appointment_discount)
    private val declineBtn by view<Button>(R.id.decline_button)

    abstract fun getDepositAmountText(): String

    abstract fun getDiscountAmountText(): String

    override fun getPresenter(): BaseMyAppointmentInfoContract.Presenter = presenter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar.title = getString(R.string.APPOINTMENT_DETAILS)
        // A new presenter is made each time the view is created.
        presenter = BaseMyAppointmentInfoPresenter(this, menuController)
        serviceAdapter = MyBookingServiceAdapter(menuController)
        staffAdapter = MyBookingStaffAdapter(menuController)
        initRecycler(servicesRv, serviceAdapter)
        initRecycler(staffRv, staffAdapter)
        declineBtn.setOnClickListener { presenter.requestDeclineBooking(appointment) }
        load()
    }

    /**
     * The id is read from the arguments on every load, so pull to refresh asks for the same
     * booking again.
     */
    override fun requestInfo() = presenter.requestAppointmentInfo(arguments!!.getInt(APPOINTMENT_ID_EXTRA))

    override fun onAppointmentReceived(response: AppointmentModel) {
        refreshLayout.isRefreshing = false
        appointment = response
        content.setVisible(true)
        initContent(response)
    }

    open fun initContent(response: AppointmentModel) {
        referenceTv.text = getString(R.string.ID_WITH_NUMBER, response.referenceNumber)
        // The date is formatted with the app's configured time format.
        dateTv.text = formatAppointmentDate(response.startDate, menuController.appConfigStorage.timeFormat)
        serviceAdapter.setModelList(response.services)
        staffAdapter.setModelList(response.staff)
        depositTv.text = getDepositAmountText()
        // A zero amount hides its line: a deposit of 0.0 hides depositTv and 12.5 shows it.
        // Discount works the same way.
        depositTv.setVisible(response.deposit != 0.0)
        discountTv.text = getDiscountAmountText()
        discountTv.setVisible(response.discount != 0.0)
    }

    override fun onAppointmentDeclined(appointmentModel: AppointmentModel) {
        showSuccessToast(R.string.APPOINTMENT_DECLINED)
        // Goes back after the toast, so the details of a declined booking do not stay on screen.
        menuController.navigationController.goBack()
    }

    override fun showErrorToast(errorId: Int?, errorMsg: String?) = onRequestError(errorId, errorMsg)
}
