package com.ralvevex.newapp12653.model.booking.requestmodel

/** Days with free slots from startDate to endDate (ISO dates) for the services. */
data class SuggestedDatesRequestModel(val startDate: String,
                                      val endDate: String,
                                      val serviceIds: List<Int>)
