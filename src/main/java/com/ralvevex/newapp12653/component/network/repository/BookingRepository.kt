/*
 * Wraps the booking endpoints of BookingApi for callers that supply a Job and success and failure
 * callbacks. Most methods take the value returned by a BookingApi call and pass it to the runAsync
 * or runWithoutResultAsync extension, along with the caller's Job, the two callbacks and the
 * shared TokenErrorHandler. The calendar and recommended-date calls also have a plain form that
 * returns the Deferred directly. That form attaches no callbacks and no token handler, so the
 * caller awaits it and handles errors itself. The class holds no state beyond its two constructor
 * dependencies.
 */
package com.ralvevex.newapp12653.component.network.repository

import com.ralvevex.newapp12653.component.network.TokenErrorHandler
import com.ralvevex.newapp12653.component.network.api.BookingApi
import com.ralvevex.newapp12653.model.booking.Appointment
import com.ralvevex.newapp12653.model.booking.BookingCategory
import com.ralvevex.newapp12653.model.booking.BookingConfirmResponse
import com.ralvevex.newapp12653.model.booking.RecommendedDate
import com.ralvevex.newapp12653.model.booking.bookingservice.BookingService
import com.ralvevex.newapp12653.model.booking.requestmodel.BookingConfirmRequestModel
import com.ralvevex.newapp12653.model.booking.requestmodel.CalendarRequestModel
import com.ralvevex.newapp12653.model.booking.requestmodel.SuggestedDatesRequestModel
import com.ralvevex.newapp12653.model.booking.single.DefaultCalendar
import com.ralvevex.newapp12653.model.booking.suggested.SuggestedCalendar
import com.ralvevex.newapp12653.model.shop.coupon.CouponModel
import com.ralvevex.newapp12653.util.extension.runAsync
import com.ralvevex.newapp12653.util.extension.runWithoutResultAsync

import kotlinx.coroutines.experimental.Deferred
import kotlinx.coroutines.experimental.Job

/**
 * Both dependencies are injected. The same tokenErrorHandler instance is passed to every
 * callback-style call, so token failures from any booking request are routed to one place.
 */
class BookingRepository(private val bookingApi: BookingApi, private val tokenErrorHandler: TokenErrorHandler) {

    /**
     * The call goes through runWithoutResultAsync, so onSuccess receives no argument and any
     * response body is not delivered to the caller.
     */
    fun declineBooking(referenceNumber: String, job: Job, onSuccess: () -> Unit,
                       onFailed: (errorCode: Int, message: String) -> Unit) {
        bookingApi.declineBooking(referenceNumber).runWithoutResultAsync(job, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * The categories list reaches onSuccess unchanged, with no filtering or sorting here.
     */
    fun getBookingCategories(job: Job, onSuccess: (bookingCategories: List<BookingCategory>) -> Unit,
                             onFailed: (errorCode: Int, message: String) -> Unit) {
        bookingApi.bookingCategories().runAsync(job, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * categoryId is forwarded to the API as it is. No range check is made, so an invalid id
     * surfaces only through onFailed.
     */
    fun getBookingServices(categoryId: Int, job: Job, onSuccess: (bookingServices: List<BookingService>) -> Unit,
                         onFailed: (errorCode: Int, message: String) -> Unit) {
        bookingApi.getBookingServices(categoryId).runAsync(job, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * This onFailed uses an unnamed (Int, String) type, but it has the same shape as the
     * (errorCode, message) callbacks in the other methods.
     */
    fun getAppointment(serviceId: Int, job: Job, onSuccess: (appointment: Appointment) -> Unit,
                       onFailed: (Int, String) -> Unit) {
        bookingApi.getAppointment(serviceId).runAsync(job, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * This returns the Deferred from the API unchanged, with no Job and no TokenErrorHandler
     * attached. Cancellation and error handling are up to the caller.
     */
    fun getRecommendedDates(serviceId: Int, requestModel: SuggestedDatesRequestModel)
            : Deferred<List<RecommendedDate>> = bookingApi.getRecommendedDates(serviceId, requestModel)

    /**
     * Plain overload. It returns the same Deferred that the callback overload below hands to
     * runAsync.
     */
    fun getCalendar(serviceId: Int, calendarRequestModel: CalendarRequestModel): Deferred<DefaultCalendar> =
            bookingApi.getCalendar(serviceId, calendarRequestModel)

    /**
     * Callback overload of getCalendar. It makes the same API request but lets runAsync deliver
     * the result or failure under the given Job.
     */
    fun getCalendar(serviceId: Int, calendarRequestModel: CalendarRequestModel, job: Job,
                             onSuccess: (defaultCalendar: DefaultCalendar) -> Unit,
                             onFailed: (errorCode: Int, message: String) -> Unit) {
        bookingApi.getCalendar(serviceId, calendarRequestModel).runAsync(job, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * Plain overload. It returns the API's Deferred without a token handler, unlike the callback
     * version below.
     */
    fun getSuggestedCalendar(serviceId: Int, calendarRequestModel: CalendarRequestModel): Deferred<SuggestedCalendar> =
            bookingApi.getSuggestedCalendar(serviceId, calendarRequestModel)

    /**
     * Callback overload. It issues the same request as the plain one and routes it through
     * runAsync under the given Job.
     */
    fun getSuggestedCalendar(serviceId: Int, calendarRequestModel: CalendarRequestModel, job: Job,
                             onSuccess: (suggestedCalendar: SuggestedCalendar) -> Unit,
                             onFailed: (errorCode: Int, message: String) -> Unit) {
        bookingApi.getSuggestedCalendar(serviceId, calendarRequestModel).runAsync(job, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * The whole request model is forwarded, and the confirmation response is passed to onSuccess
     * as returned.
     */
    fun confirmBooking(bookingConfirmRequestModel: BookingConfirmRequestModel, job: Job,
                       onSuccess: (bookingConfirmResponse: BookingConfirmResponse) -> Unit,
                       onFailed: (errorCode: Int, message: String) -> Unit) {
        bookingApi.confirmBooking(bookingConfirmRequestModel).runAsync(job, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * couponCode and the list of service ids are sent together. An empty list is forwarded as it
     * is, without a check here.
     */
    fun applyBookingCoupon(couponCode: String, servicesIds: List<Int>, job: Job,
                           onSuccess: (couponModel: CouponModel) -> Unit,
                           onFailed: (errorCode: Int, message: String) -> Unit) {
        bookingApi.applyBookingCoupon(couponCode, servicesIds).runAsync(job, onSuccess, onFailed, tokenErrorHandler)
    }

}
