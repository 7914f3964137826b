/*
 * Row that only displays one LocalTime formatted with the given TimeFormat. Unlike the
 * BaseBookingTimeViewHolder rows it has no selected state, so rebinding it changes only the text.
 */
package com.ralvevex.newapp12653.recycler.holder.booking.time

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.settings.appstyle.TimeFormat
import com.ralvevex.newapp12653.util.formatBookingTime
import org.joda.time.LocalTime

/**
 * Plain time row without selection.
 */
class BlueberryBookingTimeViewHolder(itemView: View, private val timeFormat: TimeFormat) : RecyclerView.ViewHolder(itemView) {

    private val timeTv: TextView = itemView.findViewById(R.id.time)

    fun bind(time: LocalTime) {
        timeTv.text = formatBookingTime(time, timeFormat)
    }
}
