/*
 * Binds one cart entry in the violet layout: a delete icon, a nested vertical list of the options
 * of the product's picked dimension, and a pluralized count of its picked components. The nested
 * list's adapter and layout manager are set once per holder at construction. onViewBind overrides
 * the base holder's hook and fills the views from the inherited product on every bind.
 */
package com.ralvevex.newapp12653.recycler.holder.shop.cart

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.recycler.adapter.shop.cart.CartOptionRecyclerAdapter
import com.ralvevex.newapp12653.util.extension.android.setVisible

class VioletCartViewHolder(root: View,
                           menuController: MenuController,
                           onUpdateListener: () -> Unit)
    : BaseCartViewHolder(root, menuController, onUpdateListener) {

    private val deleteOptionIv: ImageView = root.findViewById(R.id.delete_option_iv)
    private val optionsRv: RecyclerView = root.findViewById(R.id.options_recycler_view)
    private val itemsCountTv = root.findViewById<TextView>(R.id.ingredients_count)
    /**
     * The adapter gets two row layouts, one for text options and one for color options.
     */
    private val recyclerAdapter = CartOptionRecyclerAdapter(
            R.layout.item_text_option_violet,
            R.layout.item_color_option_violet)

    init {
        // The nested list needs a layout manager before it can lay out any rows.
        optionsRv.layoutManager = LinearLayoutManager(optionsRv.context)
        optionsRv.adapter = recyclerAdapter
    }

    override fun onViewBind() {
        // The listener is set again on each bind, and onRemoveFromCartClicked comes from the base
        // class.
        deleteOptionIv.setOnClickListener { onRemoveFromCartClicked() }

        // Without a picked dimension the adapter is not touched and the nested list is hidden.
        optionsRv.setVisible(product.pickedDimension != null)
        product.pickedDimension?.let { pickedDimension -> recyclerAdapter.addAll(pickedDimension.options) }

        val hasItems = !product.pickedComponents.isEmpty()
        itemsCountTv.setVisible(hasItems)
        if (hasItems) {
            // With 3 picked components, getQuantityString gets 3 both to choose the plural form
            // and to fill in the number; with 0 the view is hidden and its text is left as it was.
            val itemsCount = product.pickedComponents.size
            itemsCountTv.text = root.context.resources
                    .getQuantityString(R.plurals.QUANTITY_ITEM, itemsCount, itemsCount)
        }
    }
}
