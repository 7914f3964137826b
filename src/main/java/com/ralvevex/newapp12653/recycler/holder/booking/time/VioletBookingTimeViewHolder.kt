/*
 * Marks the selection of a booking time row with a check image, switching between the selected and
 * unselected drawables. The top and bottom dividers are public and are not touched here, so their
 * visibility is set by whoever binds the row.
 */
package com.ralvevex.newapp12653.recycler.holder.booking.time

import android.view.View
import android.widget.ImageView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.settings.appstyle.TimeFormat

class VioletBookingTimeViewHolder(itemView: View, timeFormat: TimeFormat) : BaseBookingTimeViewHolder(itemView, timeFormat) {

    val dividerTop: View = itemView.findViewById(R.id.divider_top)
    val dividerBottom: View = itemView.findViewById(R.id.divider_bottom)
    private val checkIv: ImageView = itemView.findViewById(R.id.check_iv)

    override fun select() {
        checkIv.setImageResource(R.drawable.ic_payment_method_selected_violet)
    }

    override fun unSelect() {
        checkIv.setImageResource(R.drawable.ic_payment_method_unselected_violet)
    }
}
