/*
 * Shows the service's staff after a leading null entry that stands for any staff member, so real
 * staff start at position 1. The selection is a single index that is reset to the Any row with
 * each new list. Subclasses supply the row layout and the styling of the selected row. A tap
 * reports the staff id, or ANY_STAFF_ID for the first row, together with its position, and the
 * caller moves the selection through selectItem.
 */
package com.ralvevex.newapp12653.recycler.adapter.booking.staff

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.booking.BookingStaff
import com.ralvevex.newapp12653.util.extension.android.inflate

/**
 * Staff of the service, led by an "Any" entry (id -1, selected at first).
 */
abstract class BaseBookingStaffAdapter(protected val menuController: MenuController,
                                       private val onBookingStaffItemClick: (staffId: Int, position: Int) -> Unit)
    : RecyclerView.Adapter<BaseBookingStaffAdapter.ViewHolder>() {

    companion object {
        const val ANY_STAFF_ID = -1
    }

    /**
     * Nullable so that position 0 can hold the Any entry; every other entry comes from the list
     * passed in.
     */
    private val staffs = mutableListOf<BookingStaff?>()
    private var selectedPosition = 0

    abstract val itemLayoutRes: Int

    protected abstract fun styleItem(holder: ViewHolder, isSelected: Boolean)

    fun setBookingStaffs(staffs: List<BookingStaff>?) {
        this.staffs.clear()
        // Added before the real staff so the Any entry is first even when the list is null or
        // empty, which makes the count at least one.
        this.staffs.add(null)
        staffs?.let { this.staffs.addAll(it) }
        selectedPosition = 0
        notifyDataSetChanged()
    }

    fun selectItem(position: Int) {
        val previous = selectedPosition
        selectedPosition = position
        notifyItemChanged(previous)
        notifyItemChanged(position)
    }

    override fun getItemCount() = staffs.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(parent.inflate(itemLayoutRes))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val staff = staffs[position]
        if (staff == null) {
            // The null entry gets a localized label and a fixed placeholder picture, with no
            // download.
            holder.nameTv.text = holder.itemView.context.getString(R.string.ANY)
            holder.imageIv.setImageResource(R.drawable.placeholder_user_image)
        } else {
            holder.nameTv.text = staff.name
            menuController.imageDownloader.downloadArtyGeekImage(holder.imageIv, staff.image, R.drawable.placeholder_user_image)
        }
        styleItem(holder, position == selectedPosition)
        holder.itemView.setOnClickListener {
            val adapterPosition = holder.adapterPosition
            if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            // Reads the entry at tap time; e.g. tapping position 0 reports (-1, 0), and tapping
            // the first real staff member reports (their id, 1).
            onBookingStaffItemClick(staffs[adapterPosition]?.id ?: ANY_STAFF_ID, adapterPosition)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameTv: TextView = itemView.findViewById(R.id.staff_name)
        val imageIv: ImageView = itemView.findViewById(R.id.staff_image)
    }
}
