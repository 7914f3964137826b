package com.ralvevex.newapp12653.fragment.events.calendar

import com.ralvevex.newapp12653.base.fragment.BasePresenter
import com.ralvevex.newapp12653.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.newapp12653.model.event.Event
import com.ralvevex.newapp12653.model.event.EventCalendarItem

interface EventCalendarContract {

    interface View : OnDrawerOptionEnabled {

        fun onCalendarEventItemClick(eventId: Long)

        /** The days of the month that have events. */
        fun onLoadEventsCalendarSuccess(eventsCalendar: List<EventCalendarItem>)

        /** The events of one day. */
        fun onLoadEventsSuccess(events: List<Event>)

        fun onLoadEventsError(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        /** The month's event days and the given day's events, together. */
        abstract fun loadEventsFullCalendar(timeInMillis: Long)

        /** The month's event days only. */
        abstract fun loadEventsCalendar(timeInMillis: Long)

        /** The given day's events only. */
        abstract fun loadEventsByDate(timeInMillis: Long)
    }
}
