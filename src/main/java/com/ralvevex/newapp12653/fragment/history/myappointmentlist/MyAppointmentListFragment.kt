/*
 * Lists the user's bookings on top of the paged list base. The presenter made in initPresenter
 * fetches pages, and its answers go to onPageReceived or onRequestError. Each row shows a title,
 * date and price. The event from a row's delete icon is received here on the main thread and
 * handed to the presenter, and a confirmed decline removes the matching rows.
 */
package com.ralvevex.newapp12653.fragment.history.myappointmentlist

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.fragment.history.BaseMyHistoryListFragment
import com.ralvevex.newapp12653.model.PaginationResponse
import com.ralvevex.newapp12653.model.eventbus.booking.DeclineAppointmentEvent
import com.ralvevex.newapp12653.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.newapp12653.util.extension.android.inflate
import com.ralvevex.newapp12653.util.extension.android.setVisible
import com.ralvevex.newapp12653.util.formatAppointmentDate
import com.ralvevex.newapp12653.util.formatPrice
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Profile tab with the user's bookings. A booking opens its details; its decline button posts
 * DeclineAppointmentEvent, which declines it and removes it from the list.
 */
class MyAppointmentListFragment : BaseMyHistoryListFragment<AppointmentModel, MyAppointmentListFragment.AppointmentViewHolder>(),
        MyAppointmentListContract.View {

    companion object {
        fun newInstance() = MyAppointmentListFragment()
    }

    private lateinit var presenter: MyAppointmentListContract.Presenter

    override fun getPresenter(): MyAppointmentListContract.Presenter = presenter

    override fun initPresenter() {
        presenter = MyAppointmentListPresenter(this, menuController)
    }

    override fun requestPage(isPagination: Boolean) = presenter.requestMyAppointmentsPaginationInfo(isPagination)

    /**
     * Rows are matched by bookingInfoId on removal, so any entries sharing that id disappear
     * together.
     */
    override fun itemId(item: AppointmentModel): Any = item.bookingInfoId

    override fun onAppointmentPaginationInfoRequestSuccess(response: PaginationResponse<AppointmentModel>, isPagination: Boolean) =
            onPageReceived(response, isPagination)

    override fun onAppointmentDeclined(appointmentModel: AppointmentModel) = onItemRemoved(appointmentModel)

    override fun showErrorToast(errorId: Int?, errorMsg: String?) = onRequestError(errorId, errorMsg)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeclineAppointmentReceived(event: DeclineAppointmentEvent) = presenter.requestDeclineBooking(event.appointment)

    override fun createViewHolder(parent: ViewGroup, viewType: Int) = AppointmentViewHolder(parent.inflate(R.layout.item_my_history))

    override fun bindViewHolder(holder: AppointmentViewHolder, item: AppointmentModel) = holder.bind(item)

    inner class AppointmentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val titleTv = itemView.findViewById<TextView>(R.id.history_title)
        private val dateTv = itemView.findViewById<TextView>(R.id.history_date)
        private val priceTv = itemView.findViewById<TextView>(R.id.history_price)
        private val declineIv = itemView.findViewById<View>(R.id.history_delete)

        fun bind(appointment: AppointmentModel) {
            // A booking without a title shows its reference number in the ID template.
            titleTv.text = appointment.title ?: getString(R.string.ID_WITH_NUMBER, appointment.referenceNumber)
            dateTv.text = formatAppointmentDate(appointment.startDate, menuController.appConfigStorage.timeFormat)
            priceTv.text = formatPrice(appointment.currency, appointment.price)
            // Details are opened by bookingInfoId, the same id used when removing rows.
            itemView.setOnClickListener { menuController.navigationController.goAppointmentInfo(appointment.bookingInfoId) }
            declineIv.setVisible(true)
            // The event carries the booking and the row position at click time; this fragment uses
            // only the booking.
            declineIv.setOnClickListener { EventBus.getDefault().post(DeclineAppointmentEvent(appointment, adapterPosition)) }
        }
    }
}
