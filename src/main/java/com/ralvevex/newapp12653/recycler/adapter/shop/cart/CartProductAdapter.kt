package com.ralvevex.newapp12653.recycler.adapter.shop.cart

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.shop.productdetails.product.ProductModel
import com.ralvevex.newapp12653.recycler.holder.shop.cart.BaseCartViewHolder

/**
 * The products in the cart; rows come from the shop template and call onUpdateListener after a
 * change (removal, count) so the screen can refresh its total.
 */
class CartProductAdapter(private val cart: List<ProductModel>,
                         private val menuController: MenuController,
                         private val onUpdateListener: () -> Unit) : RecyclerView.Adapter<BaseCartViewHolder>() {

    override fun getItemCount() = cart.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseCartViewHolder =
            menuController.shopTemplate.createCartViewHolder(LayoutInflater.from(parent.context), parent,
                    menuController, onUpdateListener)

    override fun onBindViewHolder(holder: BaseCartViewHolder, position: Int) = holder.bind(cart[position])
}
