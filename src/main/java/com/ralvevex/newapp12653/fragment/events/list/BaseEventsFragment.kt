/*
 * Shows a paged list of events in a recycler, with a placeholder that shows either progress or
 * text. requestEvents marks a load as running and asks the presenter for a page. onEventsReceived
 * replaces or extends the list and gives the adapter a copy. Reaching the bottom asks for the page
 * after the last event, pull-to-refresh starts again from the first page, and isLoading and isLast
 * stop requests from running twice or going past the end.
 */
package com.ralvevex.newapp12653.fragment.events.list

import android.content.Context
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.base.fragment.BaseFragment
import com.ralvevex.newapp12653.base.fragment.BasePresenter
import com.ralvevex.newapp12653.model.event.Event
import com.ralvevex.newapp12653.model.event.EventsResponseModel
import com.ralvevex.newapp12653.model.settings.NavigationItem
import com.ralvevex.newapp12653.recycler.RecyclerBottomScrolledListener
import com.ralvevex.newapp12653.recycler.adapter.event.calendar.EventCalendarRecyclerAdapter
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.newapp12653.util.toast.showErrorToast
import com.ralvevex.newapp12653.view.PlaceholderView
import com.ralvevex.newapp12653.view.RecyclerViewWithEmptyPlaceholder

/**
 * The EVENTS section: the app's events page by page (more load at the list's end), a tap opens
 * the details, the toolbar's calendar action opens the calendar.
 */
abstract class BaseEventsFragment : BaseFragment(), EventsContract.View,
        RecyclerBottomScrolledListener.BottomScrolledListener {

    companion object {
        @JvmStatic
        val TAG: String = BaseEventsFragment::class.java.simpleName
    }

    protected lateinit var menuController: MenuController
    private lateinit var presenter: EventsContract.Presenter
    private lateinit var adapter: EventCalendarRecyclerAdapter

    private val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    private val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.events_recycler)
    private val placeholder: PlaceholderView by view(R.id.empty_placeholder)

    /**
     * The events shown so far. The adapter holds a copy, so a change here appears only after a new
     * assignment.
     */
    private val events = ArrayList<Event>()
    /**
     * Starts as true, so no bottom-scroll load happens until the first page says more events
     * exist.
     */
    private var isLast = true
    /**
     * Set by requestEvents and cleared by either callback, so a second page request is blocked
     * while one is pending.
     */
    private var isLoading = false

    @LayoutRes
    abstract fun getLayoutRes(): Int

    abstract fun setTitle(title: String)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Required for onCreateOptionsMenu to add the calendar action.
        setHasOptionsMenu(true)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        menuController = activity as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(getLayoutRes(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = EventsPresenter(this, menuController)
        // A tap on an event goes straight to its details screen.
        adapter = EventCalendarRecyclerAdapter(menuController) { menuController.navigationController.goEventDetails(it) }
        val layoutManager = LinearLayoutManager(context)
        recycler.layoutManager = layoutManager
        recycler.setEmptyView(placeholder)
        recycler.adapter = adapter
        recycler.addOnScrollListener(RecyclerBottomScrolledListener(layoutManager, this))
        placeholder.setColor(menuController.brandColor)
        // The placeholder shows progress until a response comes, and switches to text only on an
        // error or an empty list.
        placeholder.showProgress()
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener(this)
        requestEvents(null)
    }

    override fun onResume() {
        super.onResume()
        // Uses the title configured for the EVENTS menu item, and falls back to the EVENTS string
        // when that title is missing or empty.
        setTitle(menuController.menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.EVENTS)
                .takeIfNotNullNorEmpty() ?: getString(R.string.EVENTS))
    }

    private fun requestEvents(lastEventId: Long?) {
        isLoading = true
        presenter.requestEvents(lastEventId)
    }

    override fun onEventsReceived(response: EventsResponseModel, isPagination: Boolean) {
        isLoading = false
        refreshLayout.isRefreshing = false
        isLast = response.isLast
        // A first-page response, for example after a refresh, replaces the list, while a
        // pagination page is added to the end. With 20 events shown and a page of 10, pagination
        // gives 30 and a refresh gives 10.
        if (!isPagination) events.clear()
        events.addAll(response.events)
        adapter.events = ArrayList(events)
        if (events.isEmpty()) placeholder.showText()
    }

    override fun onEventsError(errorId: Int?, errorMsg: String?) {
        isLoading = false
        refreshLayout.isRefreshing = false
        placeholder.showText()
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun onScrolled() {
        // The last event's id marks where the next page starts, and the empty check keeps last()
        // from throwing.
        if (!isLoading && !isLast && events.isNotEmpty()) {
            requestEvents(events.last().id)
        }
    }

    override fun onRefresh() {
        // A null id asks for the first page, which onEventsReceived then uses to replace the list.
        requestEvents(null)
    }

    override fun isDrawerEnabled() = true

    override fun getPresenter(): BasePresenter = presenter

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_fragment_events, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_item_events_calendar) {
            menuController.navigationController.goEventsCalendar()
            return true
        }
        return false
    }
}
