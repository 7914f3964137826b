/*
 * Inserts a booking into the device calendar, asking the fragment for read and write calendar
 * access when either is missing. While the request is open, the booking and callback wait in
 * fields until the host forwards the result to onRequestCalendarPermissionsResult. A new request
 * made before then overwrites them. insert looks up the first calendar, builds the event from the
 * booking's start, duration and title, and logs any failure.
 */
package com.ralvevex.newapp12653.util

import android.Manifest
import android.content.ContentValues
import android.content.pm.PackageManager
import android.provider.CalendarContract
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import com.ralvevex.newapp12653.model.history.appointment.appointmentmodel.AppointmentModel
import org.joda.time.LocalDateTime
import timber.log.Timber
import java.util.TimeZone

/**
 * Puts a confirmed booking into the device calendar. The calendar permission is asked first;
 * whether it is granted or not, onComplete runs once the booking has been handled.
 */
class CalendarHelper(private val fragment: Fragment) {

    companion object {
        /**
         * Lets onRequestCalendarPermissionsResult ignore results of other requests the fragment
         * makes.
         */
        private const val CALENDAR_PERMISSIONS_REQUEST_CODE = 4211
        private val PERMISSIONS = arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
    }

    private var pendingBooking: AppointmentModel? = null
    private var pendingOnComplete: (() -> Unit)? = null

    fun requestPermissionAndInsertToAndroidCalendar(booking: AppointmentModel?, onComplete: () -> Unit) {
        val context = fragment.context
        // With nothing to insert or no attached context, the caller still continues.
        if (booking == null || context == null) {
            onComplete()
            return
        }
        if (PERMISSIONS.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }) {
            insert(booking)
            onComplete()
        } else {
            pendingBooking = booking
            pendingOnComplete = onComplete
            fragment.requestPermissions(PERMISSIONS, CALENDAR_PERMISSIONS_REQUEST_CODE)
        }
    }

    fun onRequestCalendarPermissionsResult(requestCode: Int, grantResults: IntArray) {
        // A result with another request code leaves the waiting booking untouched.
        if (requestCode != CALENDAR_PERMISSIONS_REQUEST_CODE) return
        val booking = pendingBooking
        val onComplete = pendingOnComplete
        // Cleared before acting, so a repeated result can neither insert twice nor call onComplete
        // again.
        pendingBooking = null
        pendingOnComplete = null
        // Both permissions must be granted. An empty result, as from a cancelled request, counts
        // as denied.
        if (booking != null && grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            insert(booking)
        }
        // Runs whether or not the insert happened, so the caller's flow goes on after a denial.
        onComplete?.invoke()
    }

    /**
     * One event of the booking's duration in the first calendar of the device.
     */
    private fun insert(booking: AppointmentModel) {
        val resolver = fragment.context?.contentResolver ?: return
        // A booking without a start date inserts nothing.
        val start = booking.startDate?.let { LocalDateTime.parse(it) } ?: return
        try {
            // Takes the first row of the calendars table. With no calendar, the booking is
            // skipped.
            val calendarId = resolver.query(CalendarContract.Calendars.CONTENT_URI, arrayOf(CalendarContract.Calendars._ID),
                    null, null, null)?.use { if (it.moveToFirst()) it.getLong(0) else null } ?: return
            // A LocalDateTime has no zone, so toDate reads it in the device's default zone,
            // matching EVENT_TIMEZONE below.
            val startMillis = start.toDate().time
            val values = ContentValues().apply {
                put(CalendarContract.Events.CALENDAR_ID, calendarId)
                // Without a title, the service names joined with ", " name the event.
                put(CalendarContract.Events.TITLE, booking.title ?: booking.services.joinToString { it.name.orEmpty() })
                put(CalendarContract.Events.DTSTART, startMillis)
                // duration counts minutes: 90 gives an end 5,400,000 ms after the start.
                put(CalendarContract.Events.DTEND, startMillis + booking.duration * 60_000L)
                put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
            }
            resolver.insert(CalendarContract.Events.CONTENT_URI, values)
        } catch (e: Exception) {
            Timber.e(e, "insert booking into calendar")
        }
    }
}
