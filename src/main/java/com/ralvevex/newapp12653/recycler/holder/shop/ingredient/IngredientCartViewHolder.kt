/*
 * Shows one component in a cart list: its name, picture, and price with total quantity. The image
 * loader, currency and settings all come from the MenuController. If a removal event builder is
 * supplied, the remove button posts a removal event for the bound component on the default
 * EventBus. Without a builder, the button gets no listener. The listener reads the lateinit
 * component, so bind must have run before any click.
 */
package com.ralvevex.newapp12653.recycler.holder.shop.ingredient

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.eventbus.shop.CartComponentRemovedEvent
import com.ralvevex.newapp12653.model.shop.productdetails.component.Component
import com.ralvevex.newapp12653.model.shop.productdetails.component.productPicture
import com.ralvevex.newapp12653.model.shop.productdetails.component.totalQuantity
import com.ralvevex.newapp12653.util.formatPrice
import com.ralvevex.newapp12653.util.extension.android.setVisible
import com.ralvevex.newapp12653.util.extension.android.view

import org.greenrobot.eventbus.EventBus

class IngredientCartViewHolder(root: View, private val menuController: MenuController,
                               cartSubProductRemovedBuilder: CartComponentRemovedEvent.Builder?) : RecyclerView.ViewHolder(root) {

    private val photoView: ImageView by view(R.id.subproduct_photo)
    private val titleView: TextView by view(R.id.subproduct_title)
    private val priceView: TextView by view(R.id.subproduct_price)

    private lateinit var component: Component

    init {
        // The listener is attached only once, here in the constructor. Rebinding a recycled holder
        // does not attach it again.
        if (cartSubProductRemovedBuilder != null) {
            root.findViewById<View>(R.id.remove_from_cart_button).setOnClickListener {
                // The one builder is reused for every click. It is filled with the component bound
                // when the click happens, so a recycled holder reports its current item.
                cartSubProductRemovedBuilder.setSubProduct(component)
                EventBus.getDefault().post(cartSubProductRemovedBuilder.build())
            }
        }
    }

    fun bind(model: Component) {
        this.component = model
        titleView.text = model.productName
        // R.drawable.product_default is the fallback image passed to the downloader alongside the
        // component's picture.
        menuController.imageDownloader.downloadArtyGeekImage(photoView, model.productPicture(), R.drawable.product_default)

        val currency = menuController.currency
        // The price is hidden if settings hide prices or no currency is set. A null currency could
        // not be formatted anyway.
        if (menuController.appConfigStorage.appSettings.isPricesHidden || currency == null) {
            priceView.setVisible(false)
            return
        }

        // The format string takes two values: the formatted price for this component and its total
        // quantity.
        priceView.text = priceView.context.getString(R.string.SUB_PRODUCT_PRICE,
                formatPrice(currency, model), model.totalQuantity())
    }
}
