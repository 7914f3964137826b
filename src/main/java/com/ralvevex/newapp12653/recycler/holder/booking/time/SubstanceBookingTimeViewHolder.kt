/*
 * Gives the booking time row its selected look by switching the text's background drawable and
 * colour: white on the selected background, the dark blue-grey colour resource on the unselected
 * one. Each branch sets both properties, so a recycled row never keeps part of the other state.
 */
package com.ralvevex.newapp12653.recycler.holder.booking.time

import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.view.View
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.settings.appstyle.TimeFormat

class SubstanceBookingTimeViewHolder(itemView: View, timeFormat: TimeFormat) : BaseBookingTimeViewHolder(itemView, timeFormat) {

    override fun select() {
        timeTv.setBackgroundResource(R.drawable.bg_booking_item_selected)
        timeTv.setTextColor(Color.WHITE)
    }

    override fun unSelect() {
        timeTv.setBackgroundResource(R.drawable.bg_booking_item_unselected)
        timeTv.setTextColor(ContextCompat.getColor(itemView.context, R.color.text_dark_blue_grey))
    }
}
