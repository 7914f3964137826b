/*
 * Exposes EventApi through two calling styles. In the callback style, the API result is passed to
 * runAsync or runWithoutResultAsync together with the caller's Job, callbacks and the shared
 * TokenErrorHandler. In the plain style, the Deferred is returned untouched, without token
 * handling. Subscribe and unsubscribe report success only; the read calls deliver typed models.
 */
package com.ralvevex.newapp12653.component.network.repository

import com.ralvevex.newapp12653.component.network.TokenErrorHandler
import com.ralvevex.newapp12653.component.network.api.EventApi
import com.ralvevex.newapp12653.model.event.Event
import com.ralvevex.newapp12653.model.event.EventCalendarItem
import com.ralvevex.newapp12653.model.event.EventsResponseModel
import com.ralvevex.newapp12653.util.extension.runAsync
import com.ralvevex.newapp12653.util.extension.runWithoutResultAsync

import kotlinx.coroutines.experimental.Deferred
import kotlinx.coroutines.experimental.Job

/**
 * The single tokenErrorHandler is shared by every callback-style event call.
 */
class EventRepository(private val eventApi: EventApi, private val tokenErrorHandler: TokenErrorHandler) {

    /**
     * eventId is nullable and is forwarded unchanged, so the API alone decides what a null id
     * returns.
     */
    fun getEvents(eventId: Long?, job: Job, onSuccess: (eventsResponseModel: EventsResponseModel) -> Unit,
                  onFailed: (errorCode: Int, message: String) -> Unit) {
        eventApi.getEvents(eventId).runAsync(job, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * This uses runWithoutResultAsync, so onSuccess carries no data.
     */
    fun subscribeEvent(eventId: Long, job: Job, onSuccess: () -> Unit, onFailed: (errorCode: Int, message: String) -> Unit) {
        eventApi.subscribeEvent(eventId).runWithoutResultAsync(job, onSuccess, onFailed, tokenErrorHandler)
    }

    fun unSubscribeEvent(eventId: Long, job: Job, onSuccess: () -> Unit, onFailed: (errorCode: Int, message: String) -> Unit) {
        eventApi.unSubscribeEvent(eventId).runWithoutResultAsync(job, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getEventDetails(eventId: Long, job: Job, onSuccess: (event: Event) -> Unit, onFailed: (errorCode: Int, message: String) -> Unit) {
        eventApi.getEventDetails(eventId).runAsync(job, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * Plain overload. It returns the API's Deferred without a Job or token handling, unlike the
     * callback version below.
     */
    fun getEventByDate(timeInMillis: Long): Deferred<List<Event>> = eventApi.getEventsByDate(timeInMillis)

    fun getEventByDate(timeInMillis: Long, job: Job, onSuccess: (events: List<Event>) -> Unit,
                       onFailed: (errorCode: Int, message: String) -> Unit) {
        eventApi.getEventsByDate(timeInMillis).runAsync(job, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * Plain overload. The caller awaits the Deferred and handles failures, since no
     * TokenErrorHandler is attached.
     */
    fun getEventsCalendar(timeInMillis: Long): Deferred<List<EventCalendarItem>> =
            eventApi.getEventsCalendar(timeInMillis)

    fun getEventsCalendar(timeInMillis: Long, job: Job,
                          onSuccess: (eventCalendarItems: List<EventCalendarItem>) -> Unit,
                          onFailed: (errorCode: Int, message: String) -> Unit) {
        eventApi.getEventsCalendar(timeInMillis).runAsync(job, onSuccess, onFailed, tokenErrorHandler)
    }

}
