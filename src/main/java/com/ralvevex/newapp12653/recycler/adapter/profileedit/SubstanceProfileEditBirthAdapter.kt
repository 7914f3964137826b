/*
 * Shows a list of text values, one per row, and reports taps by position so the caller can map
 * them back to its own values.
 */
package com.ralvevex.newapp12653.recycler.adapter.profileedit

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.util.extension.android.inflate

/** One birth-date value (day, month or year) per item; a tap reports its position. */
class SubstanceProfileEditBirthAdapter(private val onItemClick: (Int) -> Unit)
    : RecyclerView.Adapter<SubstanceProfileEditBirthAdapter.BirthViewHolder>() {

    private val items = ArrayList<CharSequence>()

    /**
     * Replaces every value and redraws all rows.
     */
    fun setItems(values: List<CharSequence>) {
        items.clear()
        items.addAll(values)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            BirthViewHolder(parent.inflate(R.layout.item_substance_profile_edit_birth))

    override fun onBindViewHolder(holder: BirthViewHolder, position: Int) {
        holder.valueTv.text = items[position]
        // The position is read when the tap happens, so it matches the current list even if the
        // row has moved since binding.
        holder.itemView.setOnClickListener { onItemClick(holder.adapterPosition) }
    }

    override fun getItemCount() = items.size

    class BirthViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val valueTv: TextView = itemView.findViewById(R.id.birth_value_tv)
    }
}
