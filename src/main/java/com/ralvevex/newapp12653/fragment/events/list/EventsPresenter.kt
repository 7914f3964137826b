/*
 * Fetches pages of events from the event repository and reports them to the view. A page counts as
 * pagination whenever a last event id was given, so null gives false and any id gives true.
 */
package com.ralvevex.newapp12653.fragment.events.list

import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.component.network.repository.EventRepository

class EventsPresenter(private val view: EventsContract.View,
                      menuController: MenuController) : EventsContract.Presenter() {

    private val eventRepository: EventRepository = menuController.eventRepository

    override fun requestEvents(lastEventId: Long?) {
        eventRepository.getEvents(lastEventId, job,
                { view.onEventsReceived(it, lastEventId != null) },
                view::onEventsError)
    }
}
