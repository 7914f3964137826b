/*
 * Sends event detail and subscription requests to the event repository and reports each result to
 * the view.
 */
package com.ralvevex.newapp12653.fragment.events.details

import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.component.network.repository.EventRepository

class EventDetailsPresenter(private val view: EventDetailsContract.View,
                            menuController: MenuController) : EventDetailsContract.Presenter() {

    private val eventRepository: EventRepository = menuController.eventRepository

    override fun requestEvent(eventId: Long) {
        eventRepository.getEventDetails(eventId, job, view::onEventReceived, view::onEventError)
    }

    /**
     * Subscribing and unsubscribing are separate repository calls. On success the view is told the
     * requested state, because the repository's own success value is not used.
     */
    override fun changeSubscription(eventId: Long, subscribe: Boolean) {
        if (subscribe) {
            eventRepository.subscribeEvent(eventId, job, { view.onSubscriptionChanged(true) }, view::onSubscriptionError)
        } else {
            eventRepository.unSubscribeEvent(eventId, job, { view.onSubscriptionChanged(false) }, view::onSubscriptionError)
        }
    }
}
