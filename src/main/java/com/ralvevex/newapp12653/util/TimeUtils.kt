package com.ralvevex.newapp12653.util

import android.content.Context
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.settings.appstyle.TimeFormat
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime

/**
 * Duration of a booking service given in minutes, e.g. 90 -> "1 h 30 min", 45 -> "45 min".
 */
fun getBookingServiceDuration(context: Context, duration: Int): String {
    val hours = duration / 60
    val minutes = duration % 60
    return when {
        hours == 0 -> context.getString(R.string.DURATION_MINUTES, minutes)
        minutes == 0 -> context.getString(R.string.DURATION_HOURS, hours)
        else -> context.getString(R.string.DURATION_HOURS_MINUTES, hours, minutes)
    }
}

fun formatBookingTime(time: LocalTime, timeFormat: TimeFormat): String = time.toString(timeFormat.pattern)

fun formatBookingTime(time: LocalDateTime, timeFormat: TimeFormat): String = time.toString(timeFormat.pattern)

/** An appointment's start as the server sends it (ISO local date-time), e.g. "5 Mar 2027, 14:30" in the app's time format. */
fun formatAppointmentDate(startDate: String?, timeFormat: TimeFormat): String? =
        startDate?.let { LocalDateTime.parse(it).toString("d MMM yyyy, " + timeFormat.pattern) }

/** A new file path for a voice recording, named by the current time, in the app's temporary directory. */
fun getAudioTimeFileName(): String =
        java.io.File(System.getProperty("java.io.tmpdir"), "AUDIO_" + org.joda.time.DateTime.now().toString("yyyyMMdd_HHmmss_SSS") + ".m4a").absolutePath
