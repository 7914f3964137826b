/*
 * Styles the Substance date row. The selected day gets the selected background and white text.
 * Every other day gets the unselected background and dark blue-grey text, applied to both the day
 * number and the weekday.
 */
package com.ralvevex.newapp12653.recycler.adapter.booking.date

import android.graphics.Color
import android.support.v4.content.ContextCompat
import com.ralvevex.newapp12653.R

class SubstanceBookingDateAdapter(onBookingDateClick: (position: Int) -> Unit) : BaseBookingDateAdapter(onBookingDateClick) {

    override val itemLayoutRes = R.layout.item_booking_date_substance

    override fun styleItem(holder: ViewHolder, isSelected: Boolean) {
        holder.itemView.setBackgroundResource(if (isSelected) R.drawable.bg_booking_item_selected else R.drawable.bg_booking_item_unselected)
        val color = if (isSelected) Color.WHITE else ContextCompat.getColor(holder.itemView.context, R.color.text_dark_blue_grey)
        holder.dayTv.setTextColor(color)
        holder.dayOfWeekTv.setTextColor(color)
    }
}
