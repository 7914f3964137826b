/*
 * Shows one purchased product in the purchase details, with a nested list of its components. Views
 * and the inner adapter are set up once in init. bindModel fills the texts, starts the photo
 * download and replaces the component list, hiding that list when it is empty. Subclasses may
 * style the protected views and may override bindModel.
 */
package com.ralvevex.newapp12653.recycler.holder.history.purchase.purchaseinfoproduct

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.history.PurchaseAppProduct
import com.ralvevex.newapp12653.recycler.adapter.profile.MyPurchaseInfoIngredientAdapter
import com.ralvevex.newapp12653.util.extension.android.setVisible

/**
 * A purchased product: photo, name, quantity, price and its components. Subclasses give the look.
 */
abstract class BaseMyPurchaseInfoProductViewHolder(itemView: View, protected val menuController: MenuController)
    : RecyclerView.ViewHolder(itemView) {

    protected val photoIv: ImageView = itemView.findViewById(R.id.product_photo)
    protected val nameTv: TextView = itemView.findViewById(R.id.product_name)
    protected val quantityTv: TextView = itemView.findViewById(R.id.product_quantity)
    protected val priceTv: TextView = itemView.findViewById(R.id.product_price)
    private val ingredientsRv: RecyclerView = itemView.findViewById(R.id.product_ingredients)
    /**
     * One adapter per holder, reused across binds; bindModel swaps its list rather than creating a
     * new adapter.
     */
    private val ingredientAdapter = MyPurchaseInfoIngredientAdapter(menuController)

    init {
        ingredientsRv.layoutManager = LinearLayoutManager(itemView.context)
        // Turned off so the inner list does not scroll on its own inside the outer scrolling list.
        ingredientsRv.isNestedScrollingEnabled = false
        ingredientsRv.adapter = ingredientAdapter
    }

    open fun bindModel(product: PurchaseAppProduct) {
        nameTv.text = product.name
        quantityTv.text = itemView.resources.getString(R.string.QUANTITY_X, product.quantity)
        // Two decimals in the default locale, for example 12.5 becomes "12.50" (or "12,50" where
        // the comma is the decimal mark).
        priceTv.text = String.format("%.2f", product.price)
        menuController.imageDownloader.downloadArtyGeekImage(photoIv, product.imageName, R.drawable.image_placeholder)
        // A null component list counts as empty. The adapter is always reset and the list hidden,
        // so a recycled holder never keeps the previous product's components.
        val components = product.components.orEmpty()
        ingredientAdapter.setModelList(components)
        ingredientsRv.setVisible(components.isNotEmpty())
    }
}
