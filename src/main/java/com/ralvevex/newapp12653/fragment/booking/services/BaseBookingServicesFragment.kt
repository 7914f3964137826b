/*
 * Abstract screen that lists one category's booking services in a swipe-to-refresh list, while
 * subclasses supply the layout, the adapter and how the toolbar title is shown. onAttach must run
 * first to obtain the menu controller from the activity. onViewCreated reads the category
 * arguments, builds a presenter around this view and the controller, wires the recycler and
 * refresh layout, then requests the services. The presenter answers through the success or error
 * callback, and each one stops the spinner and shows the recycler child. Item clicks either
 * navigate straight to the calendar or record the selected service in the presenter.
 */
package com.ralvevex.newapp12653.fragment.booking.services

import android.content.Context
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.annotation.StringRes
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ViewFlipper

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.base.fragment.BaseFragment
import com.ralvevex.newapp12653.base.fragment.BasePresenter
import com.ralvevex.newapp12653.model.booking.bookingservice.BookingService
import com.ralvevex.newapp12653.recycler.adapter.booking.service.BaseBookingServiceAdapter
import com.ralvevex.newapp12653.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.newapp12653.util.extension.android.castActivity
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.toast.showErrorToast
import com.ralvevex.newapp12653.view.PlaceholderView
import com.ralvevex.newapp12653.view.RecyclerViewWithEmptyPlaceholder

import timber.log.Timber

abstract class BaseBookingServicesFragment : BaseFragment(), BookingServicesContract.View {

    /**
     * Filled from the arguments in onViewCreated and read in onResume, so onResume must not run
     * before the view has been created.
     */
    protected lateinit var categoryName: String

    protected lateinit var menuController: MenuController
    protected lateinit var presenter: BookingServicesContract.Presenter

    override fun getPresenter(): BasePresenter? = presenter
    protected lateinit var recyclerAdapter: BaseBookingServiceAdapter

    protected val toolbar by view<Toolbar>(R.id.toolbar)
    protected val viewFlipper by view<ViewFlipper>(R.id.service_view_flipper)
    protected val refreshLayout by view<SwipeRefreshLayout>(R.id.swipe_refresh)
    protected val recycler by view<RecyclerViewWithEmptyPlaceholder>(R.id.recycler)
    protected val placeholder by view<PlaceholderView>(R.id.empty_placeholder)

    @get:LayoutRes
    abstract val layoutRes: Int

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        // Must be set before onViewCreated, which hands it to the presenter and reads its
        // brandColor; this throws if the fragment has no activity.
        menuController = activity!!.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?) : View? {
        Timber.d("onCreateView")
        return inflater.inflate(layoutRes, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both keys are written by the subclasses' newInstance; a missing id reads as 0, since
        // that is Bundle.getInt's default.
        val categoryId = arguments!!.getInt(EXTRA_CATEGORY_ID)
        categoryName = arguments!!.getString(EXTRA_CATEGORY_NAME)
        // A new presenter is built each time the view is created, so any selection stored in the
        // previous presenter is not carried over.
        presenter = BookingServicesPresenter(this, menuController, categoryId)
        placeholder.setColor(menuController.brandColor)
        recycler.setHasFixedSize(true)
        recycler.setEmptyView(placeholder)
        recycler.layoutManager = LinearLayoutManager(activity)
        // This has to come after the presenter is assigned, because subclasses may bind presenter
        // members while building the adapter.
        recyclerAdapter = recyclerAdapter()
        recycler.adapter = recyclerAdapter
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        // The fragment itself is the listener, because the contract's View extends
        // OnRefreshListener.
        refreshLayout.setOnRefreshListener(this)
        presenter.requestBookingServices()
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        val defaultTitle = getString(R.string.SERVICES)
        // A null or empty category name falls back to the SERVICES string.
        setToolbarTitle(categoryName.takeIfNotNullNorEmpty() ?: defaultTitle)
    }

    override fun isDrawerEnabled() = false

    override fun onRefresh() {
        Timber.d("onRefresh")
        presenter.requestBookingServices()
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Clears the spinner and its animation so that a refresh still in progress does not stay
        // visible after the fragment returns.
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
    }

    override fun onRequestBookingServicesSuccess(bookingServices: List<BookingService>) {
        Timber.d("onRequestBookingServicesSuccess")
        refreshLayout.isRefreshing = false
        // Index 1 is the flipper child holding the list; the error path switches to it too, so the
        // empty placeholder stays reachable.
        viewFlipper.displayedChild = RECYCLER_VIEW_CHILD_ID
        placeholder.showText()
        recyclerAdapter.setBookingServices(bookingServices)
    }

    override fun onRequestBookingServicesError(@StringRes errorId: Int?, errorMsg: String?) {
        Timber.d("onRequestBookingServicesError")
        refreshLayout.isRefreshing = false
        viewFlipper.displayedChild = RECYCLER_VIEW_CHILD_ID
        placeholder.showText()
        showErrorToast(context!!, errorId, errorMsg)
    }

    abstract fun recyclerAdapter(): BaseBookingServiceAdapter
    abstract fun setToolbarTitle(title: String)

    /**
     * A service without additional services opens the calendar at once with an empty extra list.
     * Otherwise the first click on it stores its id in the presenter, highlights it and scrolls to
     * it. For example, with serviceId already 7, clicking service 7 again does nothing, while
     * clicking 9 selects 9.
     */
    protected open val onBookingServiceItemClick: (BookingService, Int) -> Unit = { bookingService, position ->
        Timber.d("onBookingServiceItemClick, bookingService = $bookingService")
        if (bookingService.additionalServices.isEmpty()) {
            menuController.navigationController.goBookingCalendar(
                    serviceId = bookingService.id,
                    categoryName = bookingService.title,
                    additionalServiceIds = mutableListOf())
        } else if (presenter.serviceId != bookingService.id) {
            presenter.serviceId = bookingService.id
            recyclerAdapter.selectItem(position)
            recycler.smoothScrollToPosition(position)
        }
    }

    companion object {
        val TAG = BaseBookingServicesFragment::class.java.simpleName

        const val EXTRA_CATEGORY_ID = "EXTRA_CATEGORY_ID"
        const val EXTRA_CATEGORY_NAME = "EXTRA_CATEGORY_NAME"
        private const val RECYCLER_VIEW_CHILD_ID = 1
    }
}
