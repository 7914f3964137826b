/*
 * Shows the services of one calendar item, each with its start time, its duration and its price in
 * the current currency. setData copies the services and formats the item's times into two parallel
 * lists matched by index, so the time at position i belongs to the service at position i. The
 * price is worked out at bind time, so it follows whatever currency the menu controller reports
 * when the row is drawn.
 */
package com.ralvevex.newapp12653.recycler.adapter.booking.confirmservice

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.booking.CalendarItem
import com.ralvevex.newapp12653.model.booking.bookingservice.BookingService
import com.ralvevex.newapp12653.model.booking.bookingservice.calculateFinalPrices
import com.ralvevex.newapp12653.util.extension.currentCurrency
import com.ralvevex.newapp12653.util.extension.android.inflate
import com.ralvevex.newapp12653.util.formatPrice
import com.ralvevex.newapp12653.util.getBookingServiceDuration

/**
 * The services of the chosen slot, each with its time, duration and (discounted) price.
 */
class BookingConfirmServiceAdapter(private val menuController: MenuController)
    : RecyclerView.Adapter<BookingConfirmServiceAdapter.ViewHolder>() {

    private val services = mutableListOf<BookingService>()
    /**
     * Formatted once per setData as day.month.year hours:minutes, so binding does no date
     * formatting.
     */
    private val times = mutableListOf<String>()

    fun setData(calendarItem: CalendarItem) {
        services.clear()
        services.addAll(calendarItem.services)
        times.clear()
        times.addAll(calendarItem.times.map { it.toString("dd.MM.yyyy HH:mm") })
        notifyDataSetChanged()
    }

    /**
     * The count follows the services only; if times is shorter, the missing times are bound as an
     * empty string.
     */
    override fun getItemCount() = services.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(parent.inflate(R.layout.item_booking_confirm_service))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val service = services[position]
        val context = holder.itemView.context
        holder.titleTv.text = service.title
        // getOrElse keeps a missing time from throwing, and the two spaces separate the time from
        // the duration text.
        holder.timeTv.text = "${times.getOrElse(position) { "" }}  ${getBookingServiceDuration(context, service.duration)}"
        val currency = menuController.currentCurrency()
        // calculateFinalPrices returns prices tagged with currency ids; only the first one
        // matching the current currency is shown, and with no match the price text is left empty.
        val price = calculateFinalPrices(service).find { it.currencyId == currency.id }
        holder.priceTv.text = price?.let { formatPrice(currency, it.value) } ?: ""
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleTv: TextView = itemView.findViewById(R.id.service_title)
        val timeTv: TextView = itemView.findViewById(R.id.service_time)
        val priceTv: TextView = itemView.findViewById(R.id.service_price)
    }
}
