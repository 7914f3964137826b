package com.ralvevex.newapp12653.util

import java.text.DateFormat
import java.util.Date

/** "start - end" of an event in the device's date and time format; the end alone is left out when equal. */
fun formatEventPeriod(startDate: Long, endDate: Long): String {
    val format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
    val start = format.format(Date(startDate))
    return if (endDate <= startDate) start else start + " - " + format.format(Date(endDate))
}
