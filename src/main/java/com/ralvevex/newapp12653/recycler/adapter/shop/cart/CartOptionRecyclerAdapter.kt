/*
 * Shows a list of options, choosing one of two caller-supplied layouts per row: options whose type
 * is COLOR get the colour layout, all others the text layout. addAll swaps in a new list and
 * redraws everything. A single ViewHolder class serves both layouts, and binding fills only the
 * views that the inflated layout actually has.
 */
package com.ralvevex.newapp12653.recycler.adapter.shop.cart

import android.graphics.Color
import android.support.annotation.LayoutRes
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.shop.productdetails.option.Option
import com.ralvevex.newapp12653.model.shop.productdetails.option.OptionType
import com.ralvevex.newapp12653.util.extension.android.inflate

/**
 * The options of a cart product's picked dimension: "name value" rows, colours as a swatch.
 */
class CartOptionRecyclerAdapter(@LayoutRes private val textOptionLayout: Int,
                                @LayoutRes private val colorOptionLayout: Int)
    : RecyclerView.Adapter<CartOptionRecyclerAdapter.ViewHolder>() {

    /**
     * View type codes returned by getItemViewType and read back by onCreateViewHolder to choose
     * the layout.
     */
    companion object {
        private const val TYPE_TEXT = 0
        private const val TYPE_COLOR = 1
    }

    private val options = mutableListOf<Option>()

    /**
     * Replaces rather than appends: the old options are cleared first, so calling it twice with
     * the same list leaves no duplicates.
     */
    fun addAll(options: List<Option>) {
        this.options.clear()
        this.options.addAll(options)
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int) = if (options[position].type == OptionType.COLOR) TYPE_COLOR else TYPE_TEXT

    override fun getItemCount() = options.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(parent.inflate(if (viewType == TYPE_COLOR) colorOptionLayout else textOptionLayout))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val option = options[position]
        holder.nameTv.text = option.name
        holder.valueTv?.text = option.value
        // The value is read as a colour string, so "#FF0000" paints a red swatch; any value that
        // Color.parseColor rejects throws, and the swatch falls back to transparent instead of
        // failing the bind.
        holder.colorView?.setBackgroundColor(try {
            Color.parseColor(option.value)
        } catch (e: Exception) {
            Color.TRANSPARENT
        })
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameTv: TextView = itemView.findViewById(R.id.option_name)
        /**
         * Nullable because the two layouts need not contain both views; the safe calls in
         * onBindViewHolder skip whichever one is missing.
         */
        val valueTv: TextView? = itemView.findViewById(R.id.option_value)
        val colorView: View? = itemView.findViewById(R.id.option_color)
    }
}
