/*
 * Formats a working-hours period as a start and end time joined by a dash, using a formatter that
 * is supplied separately.
 */
package com.ralvevex.newapp12653.recycler.holder.about

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.about.TimePeriod
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

class WorkingHoursViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val workHourView = itemView.findViewById<TextView>(R.id.work_hour)
    private val timeFormatUtc = DateTimeFormat.forPattern("KK:mm a").withZoneUTC()
    /**
     * setTimeFormat must run before bind; otherwise reading this lateinit field throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var timeFormatterExplicit: DateTimeFormatter

    fun bind(timePeriod: TimePeriod) {
        val start = formatHour(timePeriod.start)
        val end = formatHour(timePeriod.end)
        workHourView.text = "$start - $end"
    }

    /**
     * Millisecond values are printed in UTC regardless of the formatter's own zone, so each
     * instant shows as its UTC time of day.
     */
    private fun formatHour(timeMillis: Long): String = timeFormatterExplicit.withZoneUTC().print(timeMillis)

    fun setTimeFormat(formatter: DateTimeFormatter) {
        timeFormatterExplicit = formatter
    }
}
