/*
 * Shows one proposed product below a product's details. bind stores the product, shows its name
 * and a single price, and loads its picture with a placeholder that each subclass chooses. A tap
 * on the row opens that product's details.
 */
package com.ralvevex.newapp12653.recycler.holder.shop.productpropose

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.shop.productdetails.product.ProductModel
import com.ralvevex.newapp12653.model.shop.productdetails.product.productPicture
import com.ralvevex.newapp12653.recycler.util.getValidCurrency
import com.ralvevex.newapp12653.recycler.util.showListProductPrices

/**
 * A proposed (additional or set) product under a product's details; a tap opens its details.
 */
abstract class BaseProposeProductViewHolder(itemView: View, protected val menuController: MenuController)
    : RecyclerView.ViewHolder(itemView) {

    private val nameTv: TextView = itemView.findViewById(R.id.productName)
    private val photoIv: ImageView = itemView.findViewById(R.id.productPhoto)
    private val priceTv: TextView = itemView.findViewById(R.id.productPrice)

    private lateinit var product: ProductModel

    /**
     * The product is read when tapped, so the row opens the product bound last; a tap before any
     * bind would throw.
     */
    init {
        itemView.setOnClickListener { menuController.navigationController.goProductDetails(product.id) }
    }

    open fun bind(product: ProductModel) {
        this.product = product
        nameTv.text = product.name
        // The label and old-price views are null, so only priceTv changes. Hidden prices leave it
        // empty. More than one dimension writes the cheapest price into the PRICE_FROM string, and
        // no struck-through old price is shown.
        showListProductPrices(menuController.appConfigStorage.appSettings.isPricesHidden, product,
                getValidCurrency(menuController), null, priceTv, null)
        menuController.imageDownloader.downloadArtyGeekCenterCropImageWithCenterInsidePlaceholder(
                product.productPicture(), placeholder(), photoIv)
    }

    /**
     * Drawable resource id used as the placeholder during the image download.
     */
    protected abstract fun placeholder(): Int
}
