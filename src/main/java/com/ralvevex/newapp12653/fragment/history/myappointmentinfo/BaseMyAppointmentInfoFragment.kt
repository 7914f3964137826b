package com.ralvevex.newapp12653.fragment.history.myappointmentinfo

import com.ralvevex.newapp12653.util.formatAppointmentDate
import android.content.Context
import android.os.Bundle
import android.support.annotation.DrawableRes
import android.support.annotation.LayoutRes
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.base.fragment.BaseFragment
import com.ralvevex.newapp12653.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.newapp12653.recycler.adapter.profile.MyBookingServiceAdapter
import com.ralvevex.newapp12653.recycler.adapter.profile.MyBookingStaffAdapter
import com.ralvevex.newapp12653.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.newapp12653.util.extension.android.setVisible
import com.ralvevex.newapp12653.util.extension.android.showSuccessToast
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.toast.showErrorToast as showErrorToastMessage

/**
 * Details of a booking (GET v2/bookings/{id}): reference number, date, services, staff, deposit
 * and discount, and a button that declines it (DELETE v2/bookings/{referenceNumber}).
 */
abstract class BaseMyAppointmentInfoFragment : BaseFragment(), BaseMyAppointmentInfoContract.View {

    companion object {
        val TAG = "BaseMyAppointmentInfoFragment"
        private const val APPOINTMENT_ID_EXTRA = "APPOINTMENT_ID_EXTRA"

        fun getArgumentsBundle(appointmentId: Int) = Bundle().apply { putInt(APPOINTMENT_ID_EXTRA, appointmentId) }
    }

    protected lateinit var menuController: MenuController
    protected lateinit var appointment: AppointmentModel
    private lateinit var presenter: BaseMyAppointmentInfoContract.Presenter
    private lateinit var serviceAdapter: MyBookingServiceAdapter
    private lateinit var staffAdapter: MyBookingStaffAdapter

    protected val toolbar by view<Toolbar>(R.id.toolbar)
    private val refreshLayout by view<SwipeRefreshLayout>(R.id.refresh_layout)
    private val content by view<View>(R.id.appointment_content)
    private val referenceTv by view<TextView>(R.id.appointment_reference)
    private val dateTv by view<TextView>(R.id.appointment_date)
    private val servicesRv by view<RecyclerView>(R.id.services_recycler)
    private val staffRv by view<RecyclerView>(R.id.staff_recycler)
    private val depositTv by view<TextView>(R.id.appointment_deposit)
    private val discountTv by view<TextView>(R.id.appointment_discount)
    private val declineBtn by view<Button>(R.id.decline_button)

    @LayoutRes
    abstract fun getLayoutId(): Int

    abstract fun initToolbar()

    abstract fun getDepositAmountText(): String

    abstract fun getDiscountAmountText(): String

    @DrawableRes
    abstract fun getDrawableDividerId(): Int

    override fun getPresenter(): BaseMyAppointmentInfoContract.Presenter = presenter

    override fun isDrawerEnabled() = false

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar()
        toolbar.title = getString(R.string.APPOINTMENT_DETAILS)
        presenter = BaseMyAppointmentInfoPresenter(this, menuController)
        serviceAdapter = MyBookingServiceAdapter(menuController)
        staffAdapter = MyBookingStaffAdapter(menuController)
        initRecycler(servicesRv, serviceAdapter)
        initRecycler(staffRv, staffAdapter)
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener { requestAppointment() }
        declineBtn.setOnClickListener { presenter.requestDeclineBooking(appointment) }
        requestAppointment()
    }

    private fun initRecycler(recycler: RecyclerView, adapter: RecyclerView.Adapter<*>) {
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        recycler.isNestedScrollingEnabled = false
        recycler.addItemDecoration(LineDividerItemDecorator(ContextCompat.getDrawable(recycler.context, getDrawableDividerId())))
        recycler.adapter = adapter
    }

    private fun requestAppointment() {
        refreshLayout.isRefreshing = true
        presenter.requestAppointmentInfo(arguments!!.getInt(APPOINTMENT_ID_EXTRA))
    }

    override fun onPause() {
        super.onPause()
        refreshLayout.isRefreshing = false
    }

    override fun onAppointmentReceived(response: AppointmentModel) {
        refreshLayout.isRefreshing = false
        appointment = response
        content.setVisible(true)
        initContent(response)
    }

    open fun initContent(response: AppointmentModel) {
        referenceTv.text = getString(R.string.ID_WITH_NUMBER, response.referenceNumber)
        dateTv.text = formatAppointmentDate(response.startDate, menuController.appConfigStorage.timeFormat)
        serviceAdapter.setModelList(response.services)
        staffAdapter.setModelList(response.staff)
        depositTv.text = getDepositAmountText()
        depositTv.setVisible(response.deposit != 0.0)
        discountTv.text = getDiscountAmountText()
        discountTv.setVisible(response.discount != 0.0)
    }

    override fun onAppointmentDeclined(appointmentModel: AppointmentModel) {
        showSuccessToast(R.string.APPOINTMENT_DECLINED)
        menuController.navigationController.goBack()
    }

    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        refreshLayout.isRefreshing = false
        showErrorToastMessage(context!!, errorId, errorMsg)
    }
}
