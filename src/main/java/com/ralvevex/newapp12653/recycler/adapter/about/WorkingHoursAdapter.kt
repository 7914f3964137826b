/*
 * Shows one day's time periods, one row per period, in a row layout supplied by the caller. Both
 * the period list and the formatter can be swapped at any time, and each setter redraws every row.
 * Each bind pushes the current formatter into the holder before the period, so recycled rows never
 * keep an older format.
 */
package com.ralvevex.newapp12653.recycler.adapter.about

import android.support.annotation.LayoutRes
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.ralvevex.newapp12653.model.about.TimePeriod
import com.ralvevex.newapp12653.recycler.holder.about.WorkingHoursViewHolder
import com.ralvevex.newapp12653.util.extension.android.inflate
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

/** The working periods of one day, one line each. */
class WorkingHoursAdapter(@LayoutRes private val itemLayoutId: Int) : RecyclerView.Adapter<WorkingHoursViewHolder>() {

    var workingHours: List<TimePeriod>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Defaults to 24-hour hours and minutes, e.g. 09:30 or 18:00.
     */
    var timeFormatter: DateTimeFormatter = DateTimeFormat.forPattern("HH:mm")
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = WorkingHoursViewHolder(parent.inflate(itemLayoutId))

    override fun onBindViewHolder(holder: WorkingHoursViewHolder, position: Int) {
        holder.setTimeFormat(timeFormatter)
        holder.bind(workingHours!![position])
    }

    /**
     * A null list counts as empty, so no row is bound until workingHours is set.
     */
    override fun getItemCount() = workingHours?.size ?: 0
}
