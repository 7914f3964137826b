/*
 * Shows a plain list of LocalTime values, one row per time, inflated from the blueberry layout.
 * Each holder gets the adapter's time format. Rows have no selection state and no click handling.
 */
package com.ralvevex.newapp12653.recycler.adapter.booking.time

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.settings.appstyle.TimeFormat
import com.ralvevex.newapp12653.recycler.holder.booking.time.BlueberryBookingTimeViewHolder

import org.joda.time.LocalTime

class BlueberryBookingTimeAdapter(
    private val timeFormat: TimeFormat
) : RecyclerView.Adapter<BlueberryBookingTimeViewHolder>() {

    private val times = mutableListOf<LocalTime>()

    /**
     * Replaces the whole list and redraws every row. An empty list leaves the view with no rows.
     */
    fun setTimes(times: List<LocalTime>) {
        this.times.clear()
        this.times.addAll(times)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return times.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlueberryBookingTimeViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_booking_time_blueberry, parent, false)
        // Every holder gets the one format passed to the constructor.
        return BlueberryBookingTimeViewHolder(view, timeFormat)
    }

    override fun onBindViewHolder(holder: BlueberryBookingTimeViewHolder, position: Int) {
        holder.bind(times[position])
    }
}
