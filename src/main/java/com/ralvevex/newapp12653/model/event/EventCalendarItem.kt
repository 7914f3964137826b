package com.ralvevex.newapp12653.model.event

import org.joda.time.DateTime

/**
 * A day of a month that has events; dateStamp is that day in epoch milliseconds.
 */
data class EventCalendarItem(val dateStamp: Long,
                             val amountOfEvents: Int) {

    val day: DateTime
        get() = DateTime(dateStamp)
}
