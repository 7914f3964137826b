/*
 * Shows the filtered products of FilterableProductsListAdapter in rows filled by the nested
 * holder. Each holder wires its tap and like listeners once. The listeners read the model stored
 * by the latest bind, so they follow recycling. A bind first lets the cart manager sync the
 * product, then fills the name, wish icon, prices, stock mark and picture, and ends with the base
 * holder's bind.
 */
package com.ralvevex.newapp12653.recycler.adapter.shop

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.eventbus.shop.WishButtonClickedEvent
import com.ralvevex.newapp12653.model.shop.productdetails.product.ProductModel
import com.ralvevex.newapp12653.model.shop.productdetails.product.isOutOfStock
import com.ralvevex.newapp12653.model.shop.productdetails.product.productPicture
import com.ralvevex.newapp12653.recycler.holder.shop.productlist.BaseProductListViewHolder
import com.ralvevex.newapp12653.recycler.util.getValidCurrency
import com.ralvevex.newapp12653.recycler.util.showListProductPrices
import com.ralvevex.newapp12653.util.extension.android.inflate
import com.ralvevex.newapp12653.util.extension.android.setVisible
import com.ralvevex.newapp12653.util.preventMultipleClick
import org.greenrobot.eventbus.EventBus

/**
 * Violet two-column product grid.
 */
class VioletProductAdapter(menuController: MenuController)
    : FilterableProductsListAdapter<VioletProductAdapter.ViewHolder>(menuController) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(parent.inflate(R.layout.item_product_violet), menuController)

    override fun bind(holder: ViewHolder, product: ProductModel) = holder.bind(product)

    class ViewHolder(itemView: View, menuController: MenuController) : BaseProductListViewHolder(itemView, menuController) {

        private val productName: TextView = itemView.findViewById(R.id.productName)
        private val productPhoto: ImageView = itemView.findViewById(R.id.productPhoto)
        private val productPrice: TextView = itemView.findViewById(R.id.productPrice)
        private val oldPrice: TextView = itemView.findViewById(R.id.oldPrice)
        private val outOfStock: TextView = itemView.findViewById(R.id.outOfStock)
        private val likeButton: ImageView = itemView.findViewById(R.id.likeButton)

        // lateinit: bind runs before a row is shown, so the listeners find the model set when the
        // row is tapped.
        private lateinit var model: ProductModel

        init {
            // Opens the details of whichever product this holder bound last.
            itemView.findViewById<View>(R.id.productRoot).setOnClickListener {
                menuController.navigationController.goProductDetails(model.id)
            }
            likeButton.setOnClickListener {
                // Guards the like button against a quick repeated tap before the event is posted.
                it.preventMultipleClick()
                EventBus.getDefault().post(WishButtonClickedEvent(model))
            }
        }

        override fun bind(model: ProductModel) {
            // Runs before the model is stored and read below.
            menuController.productCartManager.synchronizeProductWithCart(model)
            this.model = model
            productName.text = model.name
            // The pressed or unpressed icon follows isWished on every bind.
            likeButton.setImageResource(if (model.isWished) R.drawable.ic_violet_product_like_pressed
            else R.drawable.ic_violet_product_like_not_pressed)
            // The app setting decides whether prices are shown, and getValidCurrency supplies the
            // currency.
            showListProductPrices(menuController.appConfigStorage.appSettings.isPricesHidden, model,
                    getValidCurrency(menuController), null, productPrice, oldPrice)
            outOfStock.setVisible(model.isOutOfStock())
            // The picture is center-cropped, while the placeholder is centered inside the view
            // instead.
            menuController.imageDownloader.downloadArtyGeekCenterCropImageWithCenterInsidePlaceholder(
                    model.productPicture(), R.drawable.ic_blueberry_placeholder, productPhoto)
            // The base holder's bind runs last, after this holder's own fields are set.
            super.bind(model)
        }
    }
}
