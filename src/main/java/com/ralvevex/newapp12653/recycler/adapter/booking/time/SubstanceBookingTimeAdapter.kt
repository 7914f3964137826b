/*
 * Adds the substance row layout to the shared selectable booking-time adapter. Binding, clicks and
 * the highlight all come from the base class. Each holder is built with the time format from the
 * app config storage.
 */
package com.ralvevex.newapp12653.recycler.adapter.booking.time

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.booking.CalendarItem
import com.ralvevex.newapp12653.recycler.holder.booking.time.BaseBookingTimeViewHolder
import com.ralvevex.newapp12653.recycler.holder.booking.time.SubstanceBookingTimeViewHolder

class SubstanceBookingTimeAdapter(
    menuController: MenuController,
    onBookingTimeClickListener: (CalendarItem, Int) -> Unit
) : BaseSelectableBookingTimeAdapter(menuController, onBookingTimeClickListener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingTimeViewHolder {
        val layout = R.layout.item_booking_time_substance
        val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        // The format is read at each holder creation, so holders already created keep the value
        // they got.
        val timeFormat = menuController.appConfigStorage.timeFormat
        return SubstanceBookingTimeViewHolder(view, timeFormat)
    }
}
