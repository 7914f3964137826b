/*
 * Marks the selected staff member with a brand-coloured border around the round picture and gives
 * every other row a transparent border. The border is changed only when the image view is a
 * CircleImageView.
 */
package com.ralvevex.newapp12653.recycler.adapter.booking.staff

import android.support.v4.content.ContextCompat
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import de.hdodenhof.circleimageview.CircleImageView

class SubstanceBookingStaffAdapter(menuController: MenuController, onBookingStaffItemClick: (Int, Int) -> Unit)
    : BaseBookingStaffAdapter(menuController, onBookingStaffItemClick) {

    override val itemLayoutRes = R.layout.item_booking_staff_substance

    override fun styleItem(holder: ViewHolder, isSelected: Boolean) {
        (holder.imageIv as? CircleImageView)?.borderColor =
                if (isSelected) menuController.brandColor else ContextCompat.getColor(holder.itemView.context, android.R.color.transparent)
    }
}
