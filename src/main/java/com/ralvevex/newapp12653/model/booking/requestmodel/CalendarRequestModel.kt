package com.ralvevex.newapp12653.model.booking.requestmodel

/** Free slots from startDate to endDate (ISO dates) for the services; a null staffId means any. */
data class CalendarRequestModel(val staffId: Int?,
                                val startDate: String,
                                val endDate: String,
                                val serviceIds: List<Int>)
