/*
 * Base row for a booking time slot. bind writes the slot's first time in the configured format,
 * sets the view's selected state, then passes the visual look to a subclass through select or
 * unSelect.
 */
package com.ralvevex.newapp12653.recycler.holder.booking.time

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.booking.CalendarItem
import com.ralvevex.newapp12653.model.settings.appstyle.TimeFormat
import com.ralvevex.newapp12653.util.formatBookingTime

/**
 * A free time slot row: shows the start time of the slot and marks the selected one.
 */
abstract class BaseBookingTimeViewHolder(itemView: View, protected val timeFormat: TimeFormat) : RecyclerView.ViewHolder(itemView) {

    protected val timeTv: TextView = itemView.findViewById(R.id.time)

    open fun bind(calendarItem: CalendarItem, isSelected: Boolean) {
        // first() throws on an empty list, so every CalendarItem bound here must have at least one
        // time.
        timeTv.text = formatBookingTime(calendarItem.times.first(), timeFormat)
        itemView.isSelected = isSelected
        if (isSelected) select() else unSelect()
    }

    protected abstract fun select()

    protected abstract fun unSelect()
}
