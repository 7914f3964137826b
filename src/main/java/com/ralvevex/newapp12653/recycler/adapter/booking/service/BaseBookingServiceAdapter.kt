/*
 * Binds booking services with title, duration and price in the current currency, and keeps one
 * optional selected position that starts at none. Subclasses create the view holder and draw the
 * selection. A tap only reports the service and its position to the caller. The selection changes
 * only through selectItem or when a new list is set.
 */
package com.ralvevex.newapp12653.recycler.adapter.booking.service

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.booking.bookingservice.BookingService
import com.ralvevex.newapp12653.model.booking.bookingservice.calculateFinalPrices
import com.ralvevex.newapp12653.util.extension.currentCurrency
import com.ralvevex.newapp12653.util.formatPrice
import com.ralvevex.newapp12653.util.getBookingServiceDuration

/**
 * Booking services of a category; at most one is selected (the one whose extras are being chosen).
 */
abstract class BaseBookingServiceAdapter(protected val menuController: MenuController,
                                         protected val onBookingServiceItemClick: (BookingService, Int) -> Unit)
    : RecyclerView.Adapter<BaseBookingServiceAdapter.ViewHolder>() {

    companion object {
        /**
         * Marks that no row is selected; it is never a valid index, which is why selectItem skips
         * redrawing it.
         */
        const val NO_SELECTED_POSITION = -1
    }

    protected val bookingServices = mutableListOf<BookingService>()
    protected var selectedPosition = NO_SELECTED_POSITION

    fun setBookingServices(bookingServices: List<BookingService>) {
        this.bookingServices.clear()
        this.bookingServices.addAll(bookingServices)
        // A new list makes the old index meaningless, so the selection is cleared.
        selectedPosition = NO_SELECTED_POSITION
        notifyDataSetChanged()
    }

    open fun selectItem(position: Int) {
        val previous = selectedPosition
        selectedPosition = position
        // With no previous selection there is no row to restyle, and notifying -1 would point at
        // no item.
        if (previous != NO_SELECTED_POSITION) notifyItemChanged(previous)
        notifyItemChanged(position)
    }

    override fun getItemCount() = bookingServices.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val service = bookingServices[position]
        holder.titleTv.text = service.title
        holder.durationTv.text = getBookingServiceDuration(holder.itemView.context, service.duration)
        val currency = menuController.currentCurrency()
        // No price is shown when calculateFinalPrices has no entry for the current currency.
        val price = calculateFinalPrices(service).find { it.currencyId == currency.id }
        holder.priceTv.text = price?.let { formatPrice(currency, it.value) } ?: ""
        // The service is captured at bind time, but adapterPosition is read at tap time, so the
        // reported index matches the row's current place.
        holder.itemView.setOnClickListener { onBookingServiceItemClick(service, holder.adapterPosition) }
    }

    open class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleTv: TextView = itemView.findViewById(R.id.service_title)
        val durationTv: TextView = itemView.findViewById(R.id.service_duration)
        val priceTv: TextView = itemView.findViewById(R.id.service_price)
    }
}
