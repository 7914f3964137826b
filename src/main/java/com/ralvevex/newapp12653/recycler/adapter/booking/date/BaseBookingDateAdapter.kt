/*
 * Holds one date per day and tracks a single selected position, while subclasses supply the row
 * layout and the selected and unselected look. A tap does not change the selection: it only
 * reports the position, so the caller decides whether to call selectItem. setDates resets the
 * selection to the first position.
 */
package com.ralvevex.newapp12653.recycler.adapter.booking.date

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.util.extension.android.inflate
import org.joda.time.LocalDateTime

/**
 * Days of the shown month with free times; one day is selected at a time (the first by default).
 */
abstract class BaseBookingDateAdapter(private val onBookingDateClick: (position: Int) -> Unit)
    : RecyclerView.Adapter<BaseBookingDateAdapter.ViewHolder>() {

    private val dates = mutableListOf<LocalDateTime>()
    private var selectedPosition = 0

    abstract val itemLayoutRes: Int

    protected abstract fun styleItem(holder: ViewHolder, isSelected: Boolean)

    fun setDates(dates: List<LocalDateTime>) {
        this.dates.clear()
        this.dates.addAll(dates)
        selectedPosition = 0
        notifyDataSetChanged()
    }

    /**
     * Redraws only the old and the new row; selecting the row that is already selected just
     * redraws that row with the same look.
     */
    fun selectItem(position: Int) {
        val previous = selectedPosition
        selectedPosition = position
        notifyItemChanged(previous)
        notifyItemChanged(position)
    }

    override fun getItemCount() = dates.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(parent.inflate(itemLayoutRes))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val date = dates[position]
        // EEE gives the short day name in the default locale, e.g. Mon.
        holder.dayOfWeekTv.text = date.toString("EEE")
        holder.dayTv.text = date.dayOfMonth.toString()
        styleItem(holder, position == selectedPosition)
        holder.itemView.setOnClickListener {
            // The position is read when tapped, not captured at bind, so it stays right after rows
            // move; NO_POSITION, for a row not currently in the adapter, is ignored.
            val clicked = holder.adapterPosition
            if (clicked != RecyclerView.NO_POSITION) onBookingDateClick(clicked)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val dayOfWeekTv: TextView = itemView.findViewById(R.id.day_of_week)
        val dayTv: TextView = itemView.findViewById(R.id.day)
    }
}
