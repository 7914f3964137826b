/*
 * Concrete Violet look of the proposed-product row; it only chooses the placeholder drawable.
 */
package com.ralvevex.newapp12653.recycler.holder.shop.productpropose

import android.view.View
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController

class VioletProposeProductViewHolder(itemView: View, menuController: MenuController)
    : BaseProposeProductViewHolder(itemView, menuController) {

    /**
     * Reuses the Blueberry placeholder drawable.
     */
    override fun placeholder() = R.drawable.ic_blueberry_placeholder
}
