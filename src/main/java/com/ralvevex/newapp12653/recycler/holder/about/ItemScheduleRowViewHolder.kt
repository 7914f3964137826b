/*
 * Passes one day's schedule and a time formatter to the schedule row view inside the item layout.
 */
package com.ralvevex.newapp12653.recycler.holder.about

import android.support.v7.widget.RecyclerView
import android.view.View
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.about.DailySchedule
import com.ralvevex.newapp12653.view.schedule.BaseScheduleRow
import org.joda.time.format.DateTimeFormatter

class ItemScheduleRowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val scheduleRow = itemView.findViewById<BaseScheduleRow>(R.id.schedule_row)

    fun bind(dailySchedule: DailySchedule, formatter: DateTimeFormatter) {
        // Both values are set on every bind, so a recycled row shows the current day with the
        // current formatter.
        scheduleRow.apply {
            setDailySchedule(dailySchedule)
            setTimeFormatter(formatter)
        }
    }
}
