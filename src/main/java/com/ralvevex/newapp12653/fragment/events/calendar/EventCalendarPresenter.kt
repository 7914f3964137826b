/*
 * Loads calendar data from the event repository and hands it to the view. It can load the month's
 * event days, one day's events, or both at once through zip, and it passes each result or error on
 * to the view.
 */
package com.ralvevex.newapp12653.fragment.events.calendar

import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.component.network.repository.EventRepository
import com.ralvevex.newapp12653.util.extension.zip

class EventCalendarPresenter(private val view: EventCalendarContract.View,
                             menuController: MenuController) : EventCalendarContract.Presenter() {

    private val eventRepository: EventRepository = menuController.eventRepository

    /**
     * Both requests are combined with zip. On success the calendar days reach the view before the
     * day's events, and any failure goes to the single onLoadEventsError.
     */
    override fun loadEventsFullCalendar(timeInMillis: Long) {
        zip(job, eventRepository.getEventsCalendar(timeInMillis), eventRepository.getEventByDate(timeInMillis), {
            view.onLoadEventsCalendarSuccess(it.first)
            view.onLoadEventsSuccess(it.second)
        }, view::onLoadEventsError)
    }

    override fun loadEventsCalendar(timeInMillis: Long) {
        eventRepository.getEventsCalendar(timeInMillis, job, view::onLoadEventsCalendarSuccess, view::onLoadEventsError)
    }

    override fun loadEventsByDate(timeInMillis: Long) {
        eventRepository.getEventByDate(timeInMillis, job, view::onLoadEventsSuccess, view::onLoadEventsError)
    }
}
