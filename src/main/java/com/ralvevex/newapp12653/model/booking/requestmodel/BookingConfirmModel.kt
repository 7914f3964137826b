package com.ralvevex.newapp12653.model.booking.requestmodel

import com.google.gson.annotations.JsonAdapter
import com.ralvevex.newapp12653.model.booking.LocalDateTimeAdapter
import org.joda.time.LocalDateTime

/** One service to book; a null staffId lets any staff member serve it. */
data class BookingConfirmModel(val serviceId: Int,
                               val staffId: Int?,
                               @field:JsonAdapter(LocalDateTimeAdapter::class)
                               val time: LocalDateTime)
