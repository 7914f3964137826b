package com.ralvevex.newapp12653.recycler.adapter.booking.date

import android.graphics.Color
import com.ralvevex.newapp12653.R

/**
 * Dates on the brand-coloured band: the selected day gets a white circle with dark text.
 */
class VioletBookingDateAdapter(onBookingDateClick: (position: Int) -> Unit) : BaseBookingDateAdapter(onBookingDateClick) {

    override val itemLayoutRes = R.layout.item_booking_date_violet

    override fun styleItem(holder: ViewHolder, isSelected: Boolean) {
        if (isSelected) {
            holder.dayTv.setBackgroundResource(R.drawable.bg_booking_date_selected_violet)
            holder.dayTv.setTextColor(Color.BLACK)
        } else {
            holder.dayTv.background = null
            holder.dayTv.setTextColor(Color.WHITE)
        }
    }
}
