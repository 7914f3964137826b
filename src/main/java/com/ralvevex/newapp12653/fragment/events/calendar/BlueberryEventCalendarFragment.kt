/*
 * Fills in the Blueberry parts of the events calendar: its fonts, its layout, a list adapter whose
 * item taps go to onCalendarEventItemClick, and a day-click handler that asks the presenter for
 * that day's events.
 */
package com.ralvevex.newapp12653.fragment.events.calendar

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.base.fragment.BasePresenter
import com.ralvevex.newapp12653.recycler.adapter.event.calendar.EventCalendarRecyclerAdapter
import com.ralvevex.newapp12653.util.initEssentialStyleToolbarAndStatusBar
import java.util.Calendar

/** Events calendar of the Essential (Blueberry) look: a tap on a day lists that day's events. */
class BlueberryEventCalendarFragment : BaseEventCalendarFragment() {

    companion object {
        fun newInstance() = BlueberryEventCalendarFragment()
    }

    override val HEADER_FONT_PATH = "fonts/montserrat/Montserrat-Regular.ttf"
    override val TEXT_FONT_PATH = "fonts/montserrat/Montserrat-Regular.ttf"
    override val layoutRes = R.layout.fragment_event_calendar_blueberry
    /**
     * Built lazily on first access, so menuController is read only at that point and not when the
     * fragment is constructed.
     */
    override val recyclerAdapter by lazy {
        EventCalendarRecyclerAdapter(menuController) { onCalendarEventItemClick(it) }
    }

    override fun getPresenter(): BasePresenter = presenter

    override fun initCalendarView() {
        super.initCalendarView()
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, null)
        // Calendar.set(year, month, day) keeps the current hour, minute and second, so the millis
        // sent are the tapped date at the present time of day.
        calendarView.onDayClickListener = { day ->
            val calendar = Calendar.getInstance()
            calendar.set(day.year, day.month, day.day)
            presenter.loadEventsByDate(calendar.timeInMillis)
        }
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }
}
