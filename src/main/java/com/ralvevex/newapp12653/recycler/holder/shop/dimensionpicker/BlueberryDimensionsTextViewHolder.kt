/*
 * Shows one text option in the dimension picker: its name, its value, and a divider that is shown
 * only when the row is not selected.
 */
package com.ralvevex.newapp12653.recycler.holder.shop.dimensionpicker

import android.view.View
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.shop.productdetails.option.Option
import com.ralvevex.newapp12653.util.extension.android.setVisible

class BlueberryDimensionsTextViewHolder(itemView: View) : BaseDimensionViewHolder(itemView) {

    override fun bind(option: Option, isSelected: Boolean) {
        itemView.findViewById<TextView>(R.id.dimensionTitleTv).text = option.name
        // Only a non-null value is written; when it is null, the value view keeps its current
        // text.
        option.value?.let { itemView.findViewById<TextView>(R.id.dimensionValueTv).text = it }

        itemView.findViewById<View>(R.id.itemDivider).setVisible(!isSelected)
    }
}
