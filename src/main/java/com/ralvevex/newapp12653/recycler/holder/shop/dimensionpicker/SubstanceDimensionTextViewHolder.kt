/*
 * Shows one text option as its value alone; it uses neither the name nor the selection flag, so it
 * sets no title and no divider.
 */
package com.ralvevex.newapp12653.recycler.holder.shop.dimensionpicker

import android.view.View
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.shop.productdetails.option.Option

class SubstanceDimensionTextViewHolder(itemView: View) : BaseDimensionViewHolder(itemView) {

    override fun bind(option: Option, isSelected: Boolean) {
        itemView.findViewById<TextView>(R.id.dimensionValueTv).text = option.value
    }
}
