/*
 * Defines how the event details view and its presenter talk. The presenter fetches an event and
 * changes its subscription, and the view gets the event, the new subscription state, or an error
 * for each request.
 */
package com.ralvevex.newapp12653.fragment.events.details

import com.ralvevex.newapp12653.base.fragment.BasePresenter
import com.ralvevex.newapp12653.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.newapp12653.model.event.Event

interface EventDetailsContract {

    interface View : OnDrawerOptionEnabled {

        fun onEventReceived(event: Event)

        fun onEventError(errorId: Int?, errorMsg: String?)

        /** The subscription now is isSubscribed. */
        fun onSubscriptionChanged(isSubscribed: Boolean)

        fun onSubscriptionError(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun requestEvent(eventId: Long)

        /** Subscribes when subscribe is true, unsubscribes otherwise. */
        abstract fun changeSubscription(eventId: Long, subscribe: Boolean)
    }
}
