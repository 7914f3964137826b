/*
 * Image category holder whose only change is to pass the blueberry placeholder drawable to the
 * base class's image load.
 */
package com.ralvevex.newapp12653.recycler.holder.shop.category

import android.view.View
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController

class BlueberryShopImageCategoryViewHolder(itemView: View,
                                           menuController: MenuController)
    : BaseShopImageCategoryViewHolder(itemView, menuController) {

    override fun getPlaceholderDrawable() = R.drawable.ic_blueberry_placeholder
}
