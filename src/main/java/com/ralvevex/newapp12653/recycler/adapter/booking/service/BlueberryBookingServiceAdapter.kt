/*
 * Extends the base service list with an inline extras panel. onBindViewHolder shows the panel only
 * on the selected row and fills its nested list from that service's additional services and the
 * ticked set. Ticks flow up from the nested adapter through onExtraClick, which records the id
 * before forwarding it to the caller. selectItem empties the set when the selection moves to
 * another row. Each row builds its nested adapter once, in its holder.
 */
package com.ralvevex.newapp12653.recycler.adapter.booking.service

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.booking.bookingservice.BookingService
import com.ralvevex.newapp12653.recycler.adapter.booking.service.additionalservice.AdditionalServiceAdapter
import com.ralvevex.newapp12653.util.colorizeButtons
import com.ralvevex.newapp12653.util.extension.android.inflate
import com.ralvevex.newapp12653.util.extension.android.setVisible

/**
 * The selected service opens below its row the list of its additional services and a continue
 * button. Choosing another service drops the extras ticked for the previous one (each reported as
 * removed), so only the extras of the selected service are passed on.
 */
class BlueberryBookingServiceAdapter(menuController: MenuController,
                                     onBookingServiceItemClick: (BookingService, Int) -> Unit,
                                     private val onAdditionalServiceItemClick: (Int, Boolean) -> Unit,
                                     private val onContinueClick: (BookingService) -> Unit)
    : BaseBookingServiceAdapter(menuController, onBookingServiceItemClick) {

    /**
     * Ids of the extras ticked for the currently selected service; the set lives in the adapter,
     * not in a row, so a rebound row shows the same ticks.
     */
    private val tickedExtraIds = mutableSetOf<Int>()

    /**
     * Handed to every nested adapter; it keeps tickedExtraIds in step with the check boxes before
     * reporting each toggle to the caller.
     */
    private val onExtraClick: (Int, Boolean) -> Unit = { id, isAdd ->
        if (isAdd) tickedExtraIds.add(id) else tickedExtraIds.remove(id)
        onAdditionalServiceItemClick(id, isAdd)
    }

    override fun selectItem(position: Int) {
        if (position != selectedPosition) {
            // Reports over a copy, then clears. E.g. with extras 4 and 7 ticked, moving to another
            // service reports (4, false) and (7, false). Re-selecting the same service keeps the
            // ticks.
            tickedExtraIds.toList().forEach { onAdditionalServiceItemClick(it, false) }
            tickedExtraIds.clear()
        }
        super.selectItem(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            BlueberryViewHolder(parent.inflate(R.layout.item_booking_service_blueberry))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val service = bookingServices[position]
        (holder as BlueberryViewHolder).run {
            val isSelected = position == selectedPosition
            additionalContainer.setVisible(isSelected)
            // The nested list is filled only for the selected row; hidden rows are not refilled.
            if (isSelected) {
                additionalAdapter.setAdditionalServices(service.additionalServices)
                // setSelectedIds reports no clicks, so restoring the ticks on rebind does not send
                // them to the caller again.
                additionalAdapter.setSelectedIds(tickedExtraIds)
            }
            continueBtn.setOnClickListener { onContinueClick(service) }
        }
    }

    private inner class BlueberryViewHolder(itemView: View) : ViewHolder(itemView) {
        val additionalContainer: View = itemView.findViewById(R.id.additional_services_container)
        val continueBtn: Button = itemView.findViewById(R.id.continue_button)
        /**
         * One nested adapter per holder, created once and reused each time the row is rebound.
         */
        val additionalAdapter = AdditionalServiceAdapter(menuController, onExtraClick)

        init {
            itemView.findViewById<RecyclerView>(R.id.recycler_additional_services).apply {
                layoutManager = LinearLayoutManager(context)
                adapter = additionalAdapter
            }
            // Tints the continue button with the brand colour once, when the holder is created.
            colorizeButtons(menuController.brandColor, continueBtn)
        }
    }
}
