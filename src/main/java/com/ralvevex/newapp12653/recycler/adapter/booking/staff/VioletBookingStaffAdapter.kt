/*
 * Marks the selected staff member by colouring the name in the brand colour; every other name gets
 * the secondary violet text colour from resources.
 */
package com.ralvevex.newapp12653.recycler.adapter.booking.staff

import android.support.v4.content.ContextCompat
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController

class VioletBookingStaffAdapter(menuController: MenuController, onBookingStaffItemClick: (Int, Int) -> Unit)
    : BaseBookingStaffAdapter(menuController, onBookingStaffItemClick) {

    override val itemLayoutRes = R.layout.item_booking_staff_violet

    override fun styleItem(holder: ViewHolder, isSelected: Boolean) {
        holder.nameTv.setTextColor(if (isSelected) menuController.brandColor
        else ContextCompat.getColor(holder.itemView.context, R.color.text_color_secondary_violet))
    }
}
