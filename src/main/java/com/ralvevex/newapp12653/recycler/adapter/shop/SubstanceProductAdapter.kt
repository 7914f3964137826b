/*
 * Shows the filtered, paged products of FilterableProductsListAdapter as rows from
 * item_product_substance, each filled by SubstanceProductViewHolder.
 */
package com.ralvevex.newapp12653.recycler.adapter.shop

import android.view.ViewGroup
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.shop.productdetails.product.ProductModel
import com.ralvevex.newapp12653.recycler.holder.shop.productlist.SubstanceProductViewHolder
import com.ralvevex.newapp12653.util.extension.android.inflate

/**
 * Substance one-column product list.
 */
class SubstanceProductAdapter(menuController: MenuController)
    : FilterableProductsListAdapter<SubstanceProductViewHolder>(menuController) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            SubstanceProductViewHolder(parent.inflate(R.layout.item_product_substance), menuController)

    /**
     * Receives the product at the position within the filtered list, not within all loaded
     * products.
     */
    override fun bind(holder: SubstanceProductViewHolder, product: ProductModel) = holder.bind(product)
}
