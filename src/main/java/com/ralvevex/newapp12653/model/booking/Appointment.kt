package com.ralvevex.newapp12653.model.booking

/** A bookable service with the staff who serve it. */
data class Appointment(var id: Int = 0,
                       var title: String = "",
                       var staffs: List<BookingStaff> = emptyList())
