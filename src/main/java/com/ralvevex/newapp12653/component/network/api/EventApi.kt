/*
 * Declares Retrofit GET endpoints for events: a listing, one event's details, events by calendar
 * day, and subscribing or unsubscribing. Event ids are Long, and the calendar calls pass a
 * millisecond timestamp as dateStamp.
 */
package com.ralvevex.newapp12653.component.network.api

import com.ralvevex.newapp12653.model.event.Event
import com.ralvevex.newapp12653.model.event.EventCalendarItem
import com.ralvevex.newapp12653.model.event.EventsResponseModel
import kotlinx.coroutines.experimental.Deferred
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface EventApi {

    /**
     * A null eventId sends no appEventId parameter.
     */
    @GET("AppEvent")
    fun getEvents(@Query("appEventId") eventId: Long?): Deferred<EventsResponseModel>

    @GET("AppEvent/{eventId}")
    fun getEventDetails(@Path("eventId") eventId: Long): Deferred<Event>

    @GET("AppEvent/ByMonthDay")
    fun getEventsCalendar(@Query("dateStamp") timeInMillis: Long): Deferred<List<EventCalendarItem>>

    @GET("AppEvent/ByDate")
    fun getEventsByDate(@Query("dateStamp") timeInMillis: Long): Deferred<List<Event>>

    /**
     * Subscribing and unsubscribing are GET requests whose raw ResponseBody the caller reads or
     * closes.
     */
    @GET("AppEvent/{eventId}/Subscribe")
    fun subscribeEvent(@Path("eventId") eventId: Long): Deferred<ResponseBody>

    @GET("AppEvent/{eventId}/Unsubscribe")
    fun unSubscribeEvent(@Path("eventId") eventId: Long): Deferred<ResponseBody>
}
