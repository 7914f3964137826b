/*
 * Shows a product card like the essential layout, but looks up each child view by id on every bind
 * instead of keeping fields. Tapping the card opens product details; the like button posts a wish
 * event and shows the wish state through its image. The discount badge gets the brand color as its
 * background, and then super.bind decides whether the badge shows. Click handlers read the
 * lateinit model, so they need a prior bind.
 */
package com.ralvevex.newapp12653.recycler.holder.shop.productlist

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
import com.ralvevex.newapp12653.util.extension.android.setVisible
import com.makeramen.roundedimageview.RoundedImageView

import org.greenrobot.eventbus.EventBus

class SubstanceProductViewHolder(itemView: View, menuController: MenuController) : BaseProductListViewHolder(itemView, menuController) {

    private lateinit var model: ProductModel

    init {
        itemView.findViewById<View>(R.id.productRoot).setOnClickListener { onProductClicked() }
        itemView.findViewById<View>(R.id.likeButton).setOnClickListener { view -> onWishListClicked(view) }
    }

    override fun bind(model: ProductModel) {
        val itemView = this.itemView
        this.model = model
        itemView.findViewById<TextView>(R.id.productName).text = model.name
        // isWished chooses between the two drawable ids kept in the companion object.
        itemView.findViewById<ImageView>(R.id.likeButton).setImageResource(if (model.isWished) LIKED_DRAWABLE else UNLIKED_DRAWABLE)

        val currency = getValidCurrency(menuController)
        val isPricesHidden = menuController.appConfigStorage.appSettings.isPricesHidden
        // null is passed for the start-from label, so no such label is shown for this layout.
        showListProductPrices(isPricesHidden, model, currency, null,
                itemView.findViewById<TextView>(R.id.productPrice), itemView.findViewById<TextView>(R.id.oldPrice))

        itemView.findViewById<TextView>(R.id.outOfStock).setVisible(model.isOutOfStock())

        // The photo is loaded into a RoundedImageView, with a placeholder specific to this layout.
        menuController.imageDownloader.downloadArtyGeekImage(
                itemView.findViewById<RoundedImageView>(R.id.productPhoto), model.productPicture(), R.drawable.ic_substance_placeholder)

        // The badge color is set on every bind, even when the badge is hidden. super.bind below
        // then sets its visibility and text.
        itemView.findViewById<TextView>(R.id.discountBadgeView).setBackgroundColor(menuController.brandColor)

        super.bind(model)
    }

    private fun onProductClicked() {
        menuController.navigationController.goProductDetails(model.id)
    }

    private fun onWishListClicked(it: View) {
        it.preventMultipleClick()
        EventBus.getDefault().post(WishButtonClickedEvent(model))
    }

    /**
     * Holds the two drawable resource ids for the liked and unliked states of the like button.
     */
    companion object {

        private val LIKED_DRAWABLE = R.drawable.ic_wishlist_substance_pressed
        private val UNLIKED_DRAWABLE = R.drawable.ic_wishlist_substance
    }
}
