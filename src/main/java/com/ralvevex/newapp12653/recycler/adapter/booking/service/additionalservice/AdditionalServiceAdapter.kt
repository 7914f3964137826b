/*
 * Binds extras as check boxes and keeps its own set of ticked ids apart from the list, so ticks
 * follow ids rather than positions. A user toggle updates the set and then reports it.
 * setSelectedIds and unSelectAll change the ticks silently and redraw.
 */
package com.ralvevex.newapp12653.recycler.adapter.booking.service.additionalservice

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.booking.AdditionalService
import com.ralvevex.newapp12653.util.extension.android.inflate

/**
 * Checkable extras of a booking service; each toggle reports (id, isAdd).
 */
class AdditionalServiceAdapter(private val menuController: MenuController,
                               private val onAdditionalServiceItemClick: (Int, Boolean) -> Unit)
    : RecyclerView.Adapter<AdditionalServiceAdapter.ViewHolder>() {

    private val additionalServices = mutableListOf<AdditionalService>()
    /**
     * Not cleared by setAdditionalServices, so ids ticked before a list change stay ticked if the
     * same ids appear in the new list.
     */
    private val selectedIds = mutableSetOf<Int>()

    fun setAdditionalServices(additionalServices: List<AdditionalService>?) {
        this.additionalServices.clear()
        // A null list empties the adapter.
        additionalServices?.let { this.additionalServices.addAll(it) }
        notifyDataSetChanged()
    }

    /**
     * Ticks exactly the given extras (no click is reported).
     */
    fun setSelectedIds(ids: Set<Int>) {
        selectedIds.clear()
        selectedIds.addAll(ids)
        notifyDataSetChanged()
    }

    fun unSelectAll() {
        selectedIds.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount() = additionalServices.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(parent.inflate(R.layout.item_additional_service))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val service = additionalServices[position]
        // Detaches the old listener first; otherwise setting isChecked on a recycled box would
        // fire the previous row's listener and report a click that never happened.
        holder.checkBox.setOnCheckedChangeListener(null)
        holder.checkBox.text = service.title
        holder.checkBox.isChecked = service.id in selectedIds
        // Captures this row's service, so the reported id is the one the box is showing.
        holder.checkBox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) selectedIds.add(service.id) else selectedIds.remove(service.id)
            onAdditionalServiceItemClick(service.id, isChecked)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val checkBox: CheckBox = itemView.findViewById(R.id.additional_service_cb)
    }
}
