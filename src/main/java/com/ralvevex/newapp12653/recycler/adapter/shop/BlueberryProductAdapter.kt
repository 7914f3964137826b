/*
 * Shows the filtered, paged products of FilterableProductsListAdapter in rows inflated from
 * item_product_blueberry and filled by EssentialProductViewHolder.
 */
package com.ralvevex.newapp12653.recycler.adapter.shop

import android.view.ViewGroup
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.shop.productdetails.product.ProductModel
import com.ralvevex.newapp12653.recycler.holder.shop.productlist.EssentialProductViewHolder
import com.ralvevex.newapp12653.util.extension.android.inflate

/**
 * Blueberry (Essential) two-column product grid.
 */
class BlueberryProductAdapter(menuController: MenuController)
    : FilterableProductsListAdapter<EssentialProductViewHolder>(menuController) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            EssentialProductViewHolder(parent.inflate(R.layout.item_product_blueberry), menuController)

    /**
     * The base adapter calls this with the product at the given position in the filtered list.
     */
    override fun bind(holder: EssentialProductViewHolder, product: ProductModel) = holder.bind(product)
}
