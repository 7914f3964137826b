/*
 * Common base for dimension picker rows; each row shows one option and is told whether that option
 * is selected.
 */
package com.ralvevex.newapp12653.recycler.holder.shop.dimensionpicker

import android.support.v7.widget.RecyclerView
import android.view.View
import com.ralvevex.newapp12653.model.shop.productdetails.option.Option

abstract class BaseDimensionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    abstract fun bind(option: Option, isSelected: Boolean)
}
