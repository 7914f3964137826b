/*
 * Shows a month calendar that marks days with events, plus a list of events below it. It is an
 * abstract base: subclasses supply the layout, fonts, adapter and toolbar title. onAttach takes
 * the host activity as the MenuController, and onViewCreated then builds the presenter from this
 * fragment and that controller, sets up the calendar and list, and requests events for the current
 * time. The presenter answers through the contract callbacks, which switch the flipper to its
 * content child and either mark event days, fill the adapter or show an error toast.
 */
package com.ralvevex.newapp12653.fragment.events.calendar

import android.app.Activity
import android.os.Bundle
import android.support.annotation.CallSuper
import android.support.annotation.LayoutRes
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ViewFlipper

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.base.fragment.BaseFragment
import com.ralvevex.newapp12653.model.event.Event
import com.ralvevex.newapp12653.model.event.EventCalendarItem
import com.ralvevex.newapp12653.recycler.adapter.event.calendar.EventCalendarRecyclerAdapter
import com.ralvevex.newapp12653.util.extension.android.castActivity
import com.ralvevex.newapp12653.util.extension.android.colorizeBackgroundDrawableStroke
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.extension.android.setVisible
import com.ralvevex.newapp12653.util.toast.showErrorToast
import com.ralvevex.newapp12653.view.EventCalendarView
import com.prolificinteractive.materialcalendarview.CalendarDay

import java.util.Calendar
import java.util.Locale

import timber.log.Timber

abstract class BaseEventCalendarFragment : BaseFragment(), EventCalendarContract.View {

    companion object {
        // Index of the content child in the view flipper
        private const val CONTENT_VIEW_CHILD_ID = 1

        @JvmStatic
        val TAG: String = BaseEventCalendarFragment::class.java.simpleName!!
    }

    abstract val HEADER_FONT_PATH: String
    abstract val TEXT_FONT_PATH: String
    @get:LayoutRes abstract val layoutRes: Int
    abstract val recyclerAdapter: EventCalendarRecyclerAdapter

    /**
     * Set in onAttach, which runs before onViewCreated and initCalendarView, both of which need it
     * for the presenter and the brand color.
     */
    protected lateinit var menuController: MenuController

    /**
     * Assigned in onViewCreated; the month listener and the load call both go through it, so it
     * must exist before the user can change months.
     */
    protected lateinit var presenter: EventCalendarContract.Presenter

    protected val toolbar: Toolbar by view(R.id.toolbar)
    protected val viewFlipper: ViewFlipper by view(R.id.event_calendar_view_flipper)
    protected val calendarView: EventCalendarView by view(R.id.calendar)
    protected val eventsRv: RecyclerView by view(R.id.events_recycler)

    /**
     * Built on first use in initCalendarView, so the fragment must already have a context or the
     * non-null assertion throws; its stroke is recolored with the brand color before the decorator
     * receives it.
     */
    private val calendarCircleIconBg by lazy {
        ContextCompat.getDrawable(context!!, R.drawable.background_calendar_circle)!!
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)

        Timber.d("onAttach")
        menuController = activity.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(layoutRes, container, false)
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)

        Timber.d("onViewCreated")
        // Created before the first load so the callbacks below have a presenter to answer for.
        presenter = EventCalendarPresenter(this, menuController)

        initCalendarView()
        initRecycler()

        val millis = Calendar.getInstance().timeInMillis
        presenter.loadEventsFullCalendar(millis)
    }

    /**
     * Overrides must call super, because this is where selection color, fonts, the month listener
     * and the circle decorator are applied.
     */
    @CallSuper
    open fun initCalendarView() {
        calendarCircleIconBg.colorizeBackgroundDrawableStroke(menuController.brandColor)
        calendarView.apply {
            // Deferred with post, so this setup runs on the view's message queue after
            // initCalendarView returns rather than immediately.
            post {
                setSelectionColor(menuController.brandColor)
                setHeaderTextAppearance(android.R.style.TextAppearance_Medium)
                setCurrentDate(Calendar.getInstance())
                setHeaderTextTypeFace(HEADER_FONT_PATH)
                setTextTypeFace(TEXT_FONT_PATH)
                setOnMonthChangedListener { _, date ->
                    val newCalendar = Calendar.getInstance(Locale.getDefault())
                    newCalendar.set(date.year, date.month, date.day)
                    presenter.loadEventsCalendar(newCalendar.timeInMillis)
                }
                addDecorator(CircleCalendarDecorator(calendarCircleIconBg))
            }
        }
    }

    private fun initRecycler() {
        with(eventsRv) {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            adapter = recyclerAdapter
        }
    }

    override fun isDrawerEnabled() = false

    override fun onResume() {
        super.onResume()
        setToolbarTitle(getString(R.string.CALENDAR))
    }

    abstract fun setToolbarTitle(title: String)

    override fun onCalendarEventItemClick(eventId: Long) {
        Timber.d("onCalendarEventItemClick, eventId = $eventId")
        menuController.navigationController.goEventDetails(eventId)
    }

    override fun onLoadEventsCalendarSuccess(eventsCalendar: List<EventCalendarItem>) {
        // This loop only adds selections; days selected for an earlier load stay marked.
        viewFlipper.displayedChild = CONTENT_VIEW_CHILD_ID
        for (eventCalendarItem in eventsCalendar) {
            calendarView.setDateSelected(CalendarDay.from(eventCalendarItem.day.toDate()), true)
        }
    }

    @CallSuper
    override fun onLoadEventsSuccess(events: List<Event>) {
        viewFlipper.displayedChild = CONTENT_VIEW_CHILD_ID
        // On an empty list the recycler is hidden and the adapter keeps whatever events it held
        // before.
        eventsRv.setVisible(events.isNotEmpty())
        if (events.isNotEmpty()) {
            recyclerAdapter.events = events
        }
    }

    /**
     * The toast uses the id or the message the presenter supplies, and the flipper still moves to
     * content so the screen does not stay on its loading child.
     */
    override fun onLoadEventsError(errorId: Int?, errorMsg: String?) {
        showErrorToast(context!!, errorId, errorMsg)
        viewFlipper.displayedChild = CONTENT_VIEW_CHILD_ID
    }
}
