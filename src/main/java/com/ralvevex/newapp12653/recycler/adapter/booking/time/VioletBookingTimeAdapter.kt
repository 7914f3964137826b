/*
 * Adds the violet row layout to the shared selectable booking-time adapter. After the base binding
 * it hides the divider lines at the outer edges of the list, so no line shows above the first row
 * or below the last.
 */
package com.ralvevex.newapp12653.recycler.adapter.booking.time

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.booking.CalendarItem
import com.ralvevex.newapp12653.recycler.holder.booking.time.BaseBookingTimeViewHolder
import com.ralvevex.newapp12653.recycler.holder.booking.time.VioletBookingTimeViewHolder

class VioletBookingTimeAdapter(
    menuController: MenuController,
    onBookingTimeClickListener: (CalendarItem, Int) -> Unit
) : BaseSelectableBookingTimeAdapter(menuController, onBookingTimeClickListener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingTimeViewHolder {
        val layout = R.layout.item_booking_time_violet
        val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        val timeFormat = menuController.appConfigStorage.timeFormat
        return VioletBookingTimeViewHolder(view, timeFormat)
    }

    /**
     * E.g. with 5 items, row 0 hides its top divider and row 4 hides its bottom divider. With a
     * single item, row 0 hides both.
     */
    override fun onBindViewHolder(holder: BaseBookingTimeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        // The holder is typed as the base holder, so the check is needed to reach the divider
        // views.
        if (holder is VioletBookingTimeViewHolder) {
            if (position == 0) {
                holder.dividerTop.visibility = View.INVISIBLE
            }

            if (position == itemCount - 1) {
                holder.dividerBottom.visibility = View.INVISIBLE
            }
        }
    }
}
