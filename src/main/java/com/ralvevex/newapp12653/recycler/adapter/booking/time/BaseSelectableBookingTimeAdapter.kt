/*
 * Backs a booking-time list with a list of calendar items and at most one highlighted position,
 * leaving only onCreateViewHolder to subclasses. onBindViewHolder hands each holder its item plus
 * whether it is the highlighted row, and a row click reports the item and its position to the
 * listener given at construction. A click only reports; the highlight moves only when selectItem
 * or unSelectAll is called.
 */
package com.ralvevex.newapp12653.recycler.adapter.booking.time

import android.support.v7.widget.RecyclerView

import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.booking.CalendarItem
import com.ralvevex.newapp12653.recycler.holder.booking.time.BaseBookingTimeViewHolder

abstract class BaseSelectableBookingTimeAdapter(
    protected val menuController: MenuController,
    private val onBookingTimeClickListener: (CalendarItem, Int) -> Unit
) : RecyclerView.Adapter<BaseBookingTimeViewHolder>() {

    companion object {
        /**
         * Marks that nothing is selected; no bound position equals -1, so then no row binds as
         * selected.
         */
        private const val NO_SELECTED_POSITION = -1
    }

    private val items = mutableListOf<CalendarItem>()

    /**
     * setItems leaves this unchanged, so after the list is replaced the same index stays
     * highlighted.
     */
    private var lastSelectedPosition: Int = NO_SELECTED_POSITION

    fun setItems(items: List<CalendarItem>) {
        this.items.apply {
            clear()
            addAll(items)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: BaseBookingTimeViewHolder, position: Int) {
        val timeItem = items[position]
        val hasSelected = lastSelectedPosition == position

        holder.bind(timeItem, hasSelected)

        holder.itemView.setOnClickListener {
            onBookingTimeClickListener.invoke(items[position], position)
        }
    }

    /**
     * Both the new and the previous row are notified before the field changes, and they rebind on
     * a later layout pass, so both read the new value. E.g. selecting 3 while 1 is highlighted
     * redraws rows 3 and 1, and only row 3 binds as selected.
     */
    fun selectItem(position: Int) {
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }

    fun unSelectAll() {
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = NO_SELECTED_POSITION
    }
}
