package com.ralvevex.newapp12653.model.booking

import android.os.Parcelable
import com.google.gson.annotations.JsonAdapter
import com.ralvevex.newapp12653.model.booking.bookingservice.BookingService
import kotlinx.android.parcel.Parcelize
import org.joda.time.LocalDateTime

/**
 * One free slot: the services booked in a row, each with the staff member and start time at the
 * same index (one staff entry for all of them when any staff may serve).
 */
@Parcelize
data class CalendarItem(var services: List<BookingService> = emptyList(),
                        var staffs: List<BookingStaff> = emptyList(),
                        @field:JsonAdapter(LocalDateTimeListAdapter::class)
                        var times: List<LocalDateTime> = emptyList()) : Parcelable
