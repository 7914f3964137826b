/*
 * Image category holder for the violet layout that supplies the blueberry placeholder drawable to
 * the base image load and inherits everything else.
 */
package com.ralvevex.newapp12653.recycler.holder.shop.category

import android.view.View
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController

class VioletShopImageCategoryViewHolder(itemView: View,
                                        menuController: MenuController)
    : BaseShopImageCategoryViewHolder(itemView, menuController) {

    override fun getPlaceholderDrawable() = R.drawable.ic_blueberry_placeholder
}
