package com.ralvevex.newapp12653.recycler.holder.history.purchase.purchaseinfoproduct

import android.view.View
import com.ralvevex.newapp12653.activity.menu.MenuController

/** Blueberry look of a purchased product: the price in the brand colour. */
class BlueberryMyPurchaseInfoProductViewHolder(itemView: View, menuController: MenuController)
    : BaseMyPurchaseInfoProductViewHolder(itemView, menuController) {

    init {
        priceTv.setTextColor(menuController.brandColor)
    }
}
