/*
 * Shows one staff member of a booking: the name as text, and the photo loaded through the menu's
 * image downloader.
 */
package com.ralvevex.newapp12653.recycler.holder.profile

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.history.appointment.AppointmentStaff

/** A staff member of a booking: photo and name. */
class MyBookingStaffViewHolder(itemView: View, private val menuController: MenuController) : RecyclerView.ViewHolder(itemView) {

    private val photoIv = itemView.findViewById<ImageView>(R.id.staff_photo)
    private val nameTv = itemView.findViewById<TextView>(R.id.staff_name)

    fun bindModel(staff: AppointmentStaff) {
        nameTv.text = staff.name
        // The user placeholder drawable is passed as the downloader's placeholder argument for the
        // staff image name.
        menuController.imageDownloader.downloadArtyGeekImage(photoIv, staff.image, R.drawable.placeholder_user_image)
    }
}
