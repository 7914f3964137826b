/*
 * Shows a product card with its name, photo, prices, out-of-stock label and wish icon. Tapping the
 * card opens product details, and tapping the price view posts a wish event. bind first lets the
 * cart manager synchronize the model, then stores the model and fills the views. It calls
 * super.bind last to set the discount badge. Both click handlers read the lateinit model, so they
 * only work after the first bind.
 */
package com.ralvevex.newapp12653.recycler.holder.shop.productlist

import android.graphics.drawable.Drawable
import android.support.annotation.CallSuper
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.eventbus.shop.WishButtonClickedEvent
import com.ralvevex.newapp12653.model.shop.productdetails.product.ProductModel
import com.ralvevex.newapp12653.model.shop.productdetails.product.isOutOfStock
import com.ralvevex.newapp12653.model.shop.productdetails.product.productPicture
import com.ralvevex.newapp12653.recycler.util.getValidCurrency
import com.ralvevex.newapp12653.recycler.util.showListProductPrices
import com.ralvevex.newapp12653.util.preventMultipleClick
import com.ralvevex.newapp12653.util.extension.android.colorizeDrawable
import com.ralvevex.newapp12653.util.extension.android.setVisible

import org.greenrobot.eventbus.EventBus

class EssentialProductViewHolder(itemView: View, menuController: MenuController) : BaseProductListViewHolder(itemView, menuController) {

    private val productName: TextView = itemView.findViewById(R.id.productName)
    private val productPhoto: ImageView = itemView.findViewById(R.id.productPhoto)
    private val productPrice: TextView = itemView.findViewById(R.id.productPrice)
    private val startFromLabel: TextView = itemView.findViewById(R.id.startFromLabel)
    private val oldPrice: TextView = itemView.findViewById(R.id.oldPrice)
    private val outOfStock: TextView = itemView.findViewById(R.id.outOfStock)

    /**
     * Both wish drawables are loaded once per holder in init. Only the pressed one is tinted, with
     * the brand color, on each bind.
     */
    private val wishPressedDrawable: Drawable?
    private var wishDrawable: Drawable? = null

    private lateinit var model: ProductModel

    init {
        itemView.findViewById<View>(R.id.productRoot).setOnClickListener({ onProductClicked() })
        // The wish listener is on the price view, because the wish icon is drawn as that view's
        // end drawable.
        itemView.findViewById<View>(R.id.productPrice).setOnClickListener { view -> onWishListClicked(view) }
        // ContextCompat.getDrawable can return null; the !! in bind then throws if the pressed
        // drawable was not found.
        wishPressedDrawable = ContextCompat.getDrawable(itemView.context, R.drawable.ic_wishlist_pressed)
        wishDrawable = ContextCompat.getDrawable(itemView.context, R.drawable.ic_wishlist)
    }

    @CallSuper
    override fun bind(model: ProductModel) {
        // The cart sync runs before the model is stored and read, so the fields read below come
        // after synchronization.
        menuController.productCartManager.synchronizeProductWithCart(model)
        this.model = model
        productName.text = model.name

        val brandColor = menuController.brandColor
        wishPressedDrawable!!.colorizeDrawable(brandColor)
        // isWished picks the icon. The relative end slot is the right side in left-to-right
        // layouts and the left side in right-to-left ones.
        val drawable = if (model.isWished) wishPressedDrawable else wishDrawable
        productPrice.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)

        // The start-from label is passed here, so this layout can show it; the substance layout
        // passes null instead.
        val currency = getValidCurrency(menuController)
        val isPricesHidden = menuController.appConfigStorage.appSettings.isPricesHidden
        showListProductPrices(isPricesHidden, model, currency, startFromLabel, productPrice, oldPrice)

        outOfStock.setVisible(model.isOutOfStock())

        val imageDownloader = menuController.imageDownloader
        // The placeholder is centered inside the view, while the loaded photo is center-cropped to
        // fill it.
        imageDownloader.downloadArtyGeekCenterCropImageWithCenterInsidePlaceholder(
                model.productPicture(), R.drawable.ic_blueberry_placeholder, productPhoto)

        // Runs last, after the views are filled, to set the discount badge.
        super.bind(model)
    }

    private fun onProductClicked() {
        menuController.navigationController.goProductDetails(model.id)
    }

    private fun onWishListClicked(it: View) {
        // preventMultipleClick is called before posting, to guard against repeated taps on the
        // same view.
        it.preventMultipleClick()
        EventBus.getDefault().post(WishButtonClickedEvent(model))
    }
}
