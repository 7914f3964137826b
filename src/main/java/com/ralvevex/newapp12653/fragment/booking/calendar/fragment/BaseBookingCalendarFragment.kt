/*
 * Abstract base for a booking calendar screen: subclasses supply the layout, the staff and date
 * adapters, the presenter and the times list, and this class wires them together. onViewCreated
 * reads the service arguments, builds the presenter, sets up the recyclers and asks for the
 * calendar. The presenter answers through the success or error callbacks, which switch the flipper
 * to the recycler page and ask the presenter for dates and free times. Staff taps and the next
 * button keep the presenter's selectedStaffId and selectedCalendarItem as the shared selection
 * state.
 */
package com.ralvevex.newapp12653.fragment.booking.calendar.fragment

import android.app.Activity
import android.os.Bundle
import android.support.annotation.CallSuper
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.ViewFlipper

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.base.fragment.BaseFragment
import com.ralvevex.newapp12653.base.fragment.BasePresenter
import com.ralvevex.newapp12653.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.newapp12653.fragment.booking.calendar.presenter.BaseBookingCalendarPresenter
import com.ralvevex.newapp12653.model.booking.single.FullCalendar
import com.ralvevex.newapp12653.model.booking.suggested.FullSuggestedCalendar
import com.ralvevex.newapp12653.recycler.adapter.booking.date.BaseBookingDateAdapter
import com.ralvevex.newapp12653.recycler.adapter.booking.staff.BaseBookingStaffAdapter
import com.ralvevex.newapp12653.recycler.decoration.BookingSubstanceSpaceItemDecoration
import com.ralvevex.newapp12653.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.newapp12653.util.extension.android.castActivity
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.extension.android.setVisible
import com.ralvevex.newapp12653.util.toast.showErrorToast

import timber.log.Timber

abstract class BaseBookingCalendarFragment : BaseFragment(), BookingCalendarContract.View {

    companion object {
        @JvmStatic
        val TAG: String = BaseBookingCalendarFragment::class.java.simpleName!!

        const val EXTRA_SERVICE_ID = "EXTRA_SERVICE_ID"
        const val EXTRA_SERVICE_CATEGORY_NAME = "EXTRA_SERVICE_CATEGORY_NAME"
        const val EXTRA_ADDITIONAL_SERVICE_IDS = "EXTRA_ADDITIONAL_SERVICE_IDS"

        /**
         * Index of the ViewFlipper child that holds the recyclers; both the success and error
         * paths switch to it, so the child shown at first stays visible until the first answer
         * arrives.
         */
        private const val RECYCLER_VIEW_CHILD_ID = 1
    }

    protected lateinit var menuController: MenuController
    protected lateinit var categoryName: String
    /**
     * Assigned in onViewCreated, so getPresenter and every callback below throw
     * UninitializedPropertyAccessException if reached before then.
     */
    protected lateinit var presenter: BookingCalendarContract.Presenter

    override fun getPresenter(): BasePresenter? = presenter

    protected val toolbar: Toolbar by view(R.id.toolbarMainContainer)
    protected val viewFlipper: ViewFlipper by view(R.id.calendar_view_flipper)
    protected val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    protected val staffRv: RecyclerView by view(R.id.recycler_staff)
    protected val datesRv: RecyclerView by view(R.id.recycler_date)
    protected val timesRv: RecyclerView by view(R.id.recycler_time)
    protected val monthTv: TextView by view(R.id.month)
    protected val nextBtn: Button by view(R.id.next_button)

    protected lateinit var bookingStaffAdapter: BaseBookingStaffAdapter
    protected lateinit var bookingDatesAdapter: BaseBookingDateAdapter
    protected lateinit var dateLayoutManager: LinearLayoutManager

    abstract fun getLayoutRes(): Int
    abstract fun setToolbarTitle(title: String)

    abstract fun getStaffAdapter(): BaseBookingStaffAdapter

    /**
     * Highlights the tapped row first, then stores staffId on the presenter before
     * fetchDefaultFreeTimes, so the new free times are fetched for that staff member; subclasses
     * may override the whole handler.
     */
    protected open val onBookingStaffItemClick: (Int, Int) -> Unit = { staffId, position ->
        Timber.d("onBookingStaffItemClick")
        bookingStaffAdapter.selectItem(position)

        presenter.selectedStaffId = staffId
        presenter.fetchDefaultFreeTimes()
    }

    abstract fun getDatesAdapter(): BaseBookingDateAdapter

    override fun isDrawerEnabled() = false


    /**
     * Kept for later use: onViewCreated reads its brandColor and the next button navigates through
     * its navigationController.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        Timber.d("onAttach")
        menuController = activity.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        initListeners()

        // The fragment must be created with an arguments Bundle, otherwise the !! throws; a
        // missing service id reads as 0 through getInt.
        val arguments = arguments!!
        val serviceId = arguments.getInt(EXTRA_SERVICE_ID)
        categoryName = arguments.getString(EXTRA_SERVICE_CATEGORY_NAME)
        val additionalServiceIds = arguments.getIntegerArrayList(EXTRA_ADDITIONAL_SERVICE_IDS)

        // Created before the steps below because they and the click handlers all go through
        // presenter.
        presenter = getBookingCalendarPresenter(serviceId, additionalServiceIds)

        initViewsByAdditionalServiceIds(serviceId, additionalServiceIds)

        presenter.fetchCurrentMonth()

        initStaffRecycler()
        initDatesRecycler()
        initTimesRecycler()

        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener(this)

        // Requested last, after the adapters exist, because the success callbacks write to
        // bookingStaffAdapter, which is lateinit until initStaffRecycler runs.
        presenter.requestCalendar()
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        val defaultTitle = getString(R.string.CATEGORY)
        // Runs on every resume, so the title is set again each time the screen returns; it falls
        // back to the CATEGORY string when takeIfNotNullNorEmpty yields null.
        setToolbarTitle(categoryName.takeIfNotNullNorEmpty() ?: defaultTitle)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Stops the swipe indicator when the screen leaves the foreground; a new pull calls
        // onRefresh, which requests the calendar again.
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
    }

    /**
     * Staff selection is shown only for a single service: an empty list keeps staffRv visible,
     * while a list such as [5, 7] hides it. Subclasses must call super to keep this rule.
     */
    @CallSuper
    protected open fun initViewsByAdditionalServiceIds(serviceId: Int, additionalServiceIds: List<Int>) {
        staffRv.setVisible(additionalServiceIds.isEmpty())
    }

    abstract fun getBookingCalendarPresenter(serviceId: Int, additionalServiceIds: List<Int>): BaseBookingCalendarPresenter

    private fun initStaffRecycler() {
        staffRv.setHasFixedSize(true)
        staffRv.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        staffRv.addItemDecoration(BookingSubstanceSpaceItemDecoration(staffRv.context))

        bookingStaffAdapter = getStaffAdapter()
        staffRv.adapter = bookingStaffAdapter
    }

    @CallSuper
    protected open fun initDatesRecycler() {
        datesRv.setHasFixedSize(true)
        // Kept in a protected field so subclasses can reach the date list's layout manager after
        // setup.
        dateLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        datesRv.layoutManager = dateLayoutManager

        bookingDatesAdapter = getDatesAdapter()
        datesRv.adapter = bookingDatesAdapter
    }

    abstract fun initTimesRecycler()

    @CallSuper
    protected open fun initListeners() {
        // Registered before presenter is assigned, which works because presenter is read only when
        // the button is clicked. Without a selected calendar item the user gets the SELECT_DATE
        // toast instead of navigating.
        nextBtn.setOnClickListener {
            Timber.d("onNextButtonClick")
            val selectedCalendarItem = presenter.selectedCalendarItem
            if (selectedCalendarItem != null) {
                menuController.navigationController.goBookingConfirm(selectedCalendarItem, presenter.selectedStaffId)
            } else {
                showErrorToast(context!!, R.string.SELECT_DATE)
            }
        }
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        presenter.requestCalendar()
    }

    /**
     * Only the default calendar refills the staff list from the response's appointment; dates are
     * fetched before default free times.
     */
    override fun onRequestDefaultFullCalendarSuccess(response: FullCalendar) {
        showRecyclerViews()
        bookingStaffAdapter.setBookingStaffs(response.appointment.staffs)
        presenter.fetchDates()
        presenter.fetchDefaultFreeTimes()
    }

    /**
     * Suggested calendars leave the staff list untouched and load suggested rather than default
     * free times.
     */
    override fun onRequestSuggestedFullCalendarSuccess(response: FullSuggestedCalendar) {
        showRecyclerViews()
        presenter.fetchDates()
        presenter.fetchSuggestedFreeTimes()
    }

    private fun showRecyclerViews() {
        refreshLayout.isRefreshing = false
        viewFlipper.displayedChild = RECYCLER_VIEW_CHILD_ID
    }

    /**
     * Also leaves the loading page and stops the spinner, so a failed request still shows the
     * lists and a pull can retry; the toast gets the id and message as given, either may be null.
     */
    override fun onRequestError(errorId: Int?, errorMsg: String?) {
        Timber.d("onRequestBookingConfirmError")
        refreshLayout.isRefreshing = false
        viewFlipper.displayedChild = RECYCLER_VIEW_CHILD_ID
        showErrorToast(context!!, errorId, errorMsg)
    }

    /**
     * Called with month text already formatted elsewhere; the view only displays it.
     */
    override fun updateCurrentMonth(month: String) {
        monthTv.text = month
    }
}
