package com.ralvevex.newapp12653.fragment.history.myappointmentlist

import com.ralvevex.newapp12653.util.formatAppointmentDate
import android.content.Context
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.fragment.BasePaginationListFragment
import com.ralvevex.newapp12653.model.PaginationResponse
import com.ralvevex.newapp12653.model.eventbus.TryAgainEvent
import com.ralvevex.newapp12653.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.newapp12653.recycler.RecyclerBottomScrolledListener
import com.ralvevex.newapp12653.util.extension.android.inflate
import com.ralvevex.newapp12653.util.extension.android.setVisible
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.formatPrice
import com.ralvevex.newapp12653.util.showSnackbar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Profile tab with the user's bookings. A booking opens its details.
 */
class MyAppointmentListFragment : BasePaginationListFragment(), MyAppointmentListContract.View {

    companion object {
        fun newInstance() = MyAppointmentListFragment()
    }

    private val root: LinearLayout by view(R.id.root_scroll_content)
    private val refreshLayout: SwipeRefreshLayout by view(R.id.refresh_layout)
    private val card: CardView by view(R.id.card)
    private val recycler: RecyclerView by view(R.id.recycler)

    private lateinit var menuController: MenuController
    private lateinit var presenter: MyAppointmentListContract.Presenter
    private val adapter = AppointmentAdapter()
    private var isLast = false
    private var isLoading = false

    override fun getLayoutResId() = R.layout.fragment_my_purchase_list

    override fun getPresenter(): MyAppointmentListContract.Presenter = presenter

    override fun isNeedToLoadMore() = !isLast && !isLoading

    override fun loadMoreItems() = requestAppointments(true)

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        menuController = context as MenuController
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener { requestAppointments(false) }
        val manager = LinearLayoutManager(activity)
        recycler.layoutManager = manager
        recycler.adapter = adapter
        recycler.addOnScrollListener(RecyclerBottomScrolledListener(manager, this))
        presenter = MyAppointmentListPresenter(this, menuController)
        requestAppointments(false)
    }

    private fun requestAppointments(isPagination: Boolean) {
        isLoading = true
        refreshLayout.isRefreshing = true
        presenter.requestMyAppointmentsPaginationInfo(isPagination)
    }

    override fun onPause() {
        super.onPause()
        refreshLayout.isRefreshing = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onAppointmentPaginationInfoRequestSuccess(response: PaginationResponse<AppointmentModel>, isPagination: Boolean) {
        refreshLayout.isRefreshing = false
        isLoading = false
        isLast = response.isLast
        adapter.update(response.data, isPagination)
        card.setVisible(adapter.itemCount != 0)
    }

    override fun onAppointmentDeclined(appointmentModel: AppointmentModel) {
        adapter.remove(appointmentModel)
        card.setVisible(adapter.itemCount != 0)
    }

    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        refreshLayout.isRefreshing = false
        isLoading = false
        showSnackbar(root, errorId, errorMsg) { EventBus.getDefault().post(TryAgainEvent()) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTryAgainEventReceived(event: TryAgainEvent) = requestAppointments(false)

    private inner class AppointmentAdapter : RecyclerView.Adapter<AppointmentViewHolder>() {

        private val appointments = ArrayList<AppointmentModel>()

        fun update(newAppointments: List<AppointmentModel>, isPagination: Boolean) {
            if (!isPagination) appointments.clear()
            appointments.addAll(newAppointments)
            notifyDataSetChanged()
        }

        fun remove(appointment: AppointmentModel) {
            appointments.removeAll { it.bookingInfoId == appointment.bookingInfoId }
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                AppointmentViewHolder(parent.inflate(R.layout.item_my_history))

        override fun onBindViewHolder(holder: AppointmentViewHolder, position: Int) = holder.bind(appointments[position])

        override fun getItemCount() = appointments.size
    }

    private inner class AppointmentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val titleTv = itemView.findViewById<TextView>(R.id.history_title)
        private val dateTv = itemView.findViewById<TextView>(R.id.history_date)
        private val priceTv = itemView.findViewById<TextView>(R.id.history_price)

        fun bind(appointment: AppointmentModel) {
            titleTv.text = appointment.title ?: getString(R.string.ID_WITH_NUMBER, appointment.referenceNumber)
            dateTv.text = formatAppointmentDate(appointment.startDate, menuController.appConfigStorage.timeFormat)
            priceTv.text = formatPrice(appointment.currency, appointment.price)
            itemView.setOnClickListener { menuController.navigationController.goAppointmentInfo(appointment.bookingInfoId) }
        }
    }
}
