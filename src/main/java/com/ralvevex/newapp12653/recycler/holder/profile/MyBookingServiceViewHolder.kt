/*
 * Shows one booked service as its name and its duration, put into the minutes string resource.
 */
package com.ralvevex.newapp12653.recycler.holder.profile

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.history.appointment.AppointmentService

/** A booked service: its name and duration. */
class MyBookingServiceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val nameTv = itemView.findViewById<TextView>(R.id.service_name)
    private val durationTv = itemView.findViewById<TextView>(R.id.service_duration)

    fun bindModel(service: AppointmentService) {
        nameTv.text = service.name
        // The duration is a format argument of DURATION_MINUTES, so the unit wording comes from
        // the resource.
        durationTv.text = itemView.resources.getString(R.string.DURATION_MINUTES, service.duration)
    }
}
