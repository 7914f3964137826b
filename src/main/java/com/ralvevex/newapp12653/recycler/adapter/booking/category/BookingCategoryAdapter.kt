/*
 * Lists booking categories, each with a title and a downloaded picture, and on tap navigates to
 * the category's services. The list is replaced through its setter, which redraws all rows. The
 * holder is an inner class so it can reach the menu controller for both image loading and
 * navigation.
 */
package com.ralvevex.newapp12653.recycler.adapter.booking.category

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.booking.BookingCategory
import com.ralvevex.newapp12653.util.extension.android.inflate

/**
 * Booking categories; a tap opens the services of the category.
 */
class BookingCategoryAdapter(private val menuController: MenuController) : RecyclerView.Adapter<BookingCategoryAdapter.ViewHolder>() {

    var bookingCategories: List<BookingCategory> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(parent.inflate(R.layout.item_booking_category))

    override fun getItemCount() = bookingCategories.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(bookingCategories[position])

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleTv: TextView = itemView.findViewById(R.id.category_title_tv)
        private val imageIv: ImageView = itemView.findViewById(R.id.category_image_iv)

        fun bind(category: BookingCategory) {
            titleTv.text = category.name
            menuController.imageDownloader.downloadArtyGeekImage(imageIv, category.imageName, R.drawable.ic_blueberry_placeholder)
            itemView.setOnClickListener {
                // A null category name is passed as an empty string because the navigation call
                // gets a non-null title. The listener is set again on every bind, so a recycled
                // row always opens the category it currently shows.
                menuController.navigationController.goBookingServices(category.id, category.name ?: "")
            }
        }
    }
}
