/*
 * Shows one payment provider row as its name, with a selected or unselected Violet mark drawn at
 * the start of the text.
 */
package com.ralvevex.newapp12653.recycler.holder.payment

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.settings.PaymentProvider

/**
 * A payment provider row: its name with a selected / unselected mark at its start.
 */
class VioletPaymentTypeViewHolder(itemView: View, private val menuController: MenuController) : RecyclerView.ViewHolder(itemView) {

    private val nameTv: TextView = itemView.findViewById(R.id.payment_type_name)

    fun bind(provider: PaymentProvider, isSelected: Boolean) {
        // Falls back to the enum name of the provider type when the provider has no name.
        nameTv.text = provider.name ?: provider.type.name
        // Start (left) drawable only; the zeros clear the top, right and bottom drawables. The
        // mark is set on every bind, so a recycled row never keeps a stale selection.
        nameTv.setCompoundDrawablesWithIntrinsicBounds(
                if (isSelected) R.drawable.ic_payment_method_selected_violet else R.drawable.ic_payment_method_unselected_violet, 0, 0, 0)
    }
}
