/*
 * Binds a replaceable list of events into rows showing a downloaded picture, the start-to-end
 * period and the location address. A tap reports the event's id to the caller. Setting events
 * redraws all rows. The holder is an inner class so it can reach the menu controller for image
 * loading and the brand colour.
 */
package com.ralvevex.newapp12653.recycler.adapter.event.calendar

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.event.Event
import com.ralvevex.newapp12653.util.extension.android.inflate
import com.ralvevex.newapp12653.util.formatEventPeriod

/**
 * Events rows (picture, title, time, place) of the events calendar and list; a tap reports the
 * event id.
 */
class EventCalendarRecyclerAdapter(private val menuController: MenuController,
                                   private val onEventClick: (Long) -> Unit)
    : RecyclerView.Adapter<EventCalendarRecyclerAdapter.EventViewHolder>() {

    var events: List<Event> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            EventViewHolder(parent.inflate(R.layout.item_event_calendar))

    override fun onBindViewHolder(holder: EventViewHolder, position: Int) = holder.bind(events[position])

    override fun getItemCount() = events.size

    inner class EventViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val image: ImageView = view.findViewById(R.id.event_image)
        private val title: TextView = view.findViewById(R.id.event_title)
        private val time: TextView = view.findViewById(R.id.event_time)
        private val location: TextView = view.findViewById(R.id.event_location)

        fun bind(event: Event) {
            menuController.imageDownloader.downloadArtyGeekImage(image, event.image, R.drawable.ic_event_placeholder)
            title.text = event.title
            // formatEventPeriod builds a single text from the start and end dates, and the time is
            // tinted with the brand colour on each bind.
            time.text = formatEventPeriod(event.startDate, event.endDate)
            time.setTextColor(menuController.brandColor)
            location.text = event.location.address
            // The listener is set again on every bind, so a recycled row reports the id of the
            // event it now shows.
            itemView.setOnClickListener { onEventClick(event.id) }
        }
    }
}
