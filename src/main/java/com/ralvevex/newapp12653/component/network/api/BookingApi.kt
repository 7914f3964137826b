/*
 * Declares Retrofit endpoints for a booking flow, mostly under v2. They cover categories, the
 * services in a category, one appointment, calendar views, confirming and cancelling a booking,
 * and a coupon check. The calendar endpoints are POSTs that take the appointment id in the path
 * and a request model in the body. The same id can therefore be sent to the plain, suggested or
 * date-list variants.
 */
package com.ralvevex.newapp12653.component.network.api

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
import kotlinx.coroutines.experimental.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface BookingApi {

    @GET("v2/categories")
    fun bookingCategories(): Deferred<List<BookingCategory>>

    @GET("v2/appointments")
    fun getBookingServices(@Query("categoryId") categoryId: Int): Deferred<List<BookingService>>

    /**
     * The Kotlin parameter is named serviceId but fills the appointmentId path segment, and the
     * three calendar calls below do the same.
     */
    @GET("v2/appointments/{appointmentId}")
    fun getAppointment(@Path("appointmentId") serviceId: Int): Deferred<Appointment>

    @POST("v2/calendar/{appointmentId}")
    fun getCalendar(@Path("appointmentId") serviceId: Int,
                    @Body calendarRequestModel: CalendarRequestModel): Deferred<DefaultCalendar>

    @POST("v2/bookings/CreateBookingsWithInfo")
    fun confirmBooking(@Body bookingConfirmRequestModel: BookingConfirmRequestModel): Deferred<BookingConfirmResponse>

    /**
     * The booking is addressed by its reference number as a path string, so Retrofit URL-encodes
     * characters such as spaces or slashes in it.
     */
    @DELETE("v2/bookings/{referenceNumber}")
    fun declineBooking(@Path("referenceNumber") referenceNumber: String): Deferred<ResponseBody>

    @POST("v2/calendar/{appointmentId}/suggested")
    fun getSuggestedCalendar(@Path("appointmentId") serviceId: Int,
                             @Body calendarRequestModel: CalendarRequestModel): Deferred<SuggestedCalendar>

    @POST("v2/calendar/{appointmentId}/dates")
    fun getRecommendedDates(@Path("appointmentId") serviceId: Int,
                            @Body suggestedDatesRequestModel: SuggestedDatesRequestModel): Deferred<List<RecommendedDate>>

    /**
     * The coupon code goes in the query string, while the request body is the bare list of service
     * ids.
     */
    @POST("Coupon/booking")
    fun applyBookingCoupon(@Query("couponCode") couponCode: String,
                           @Body servicesIds: List<Int>): Deferred<CouponModel>
}
