/*
 * Binds every row, inflated from the shop template's layout, with the product name and both prices
 * formatted in the controller's currency; the old price is struck through.
 */
package com.ralvevex.newapp12653.recycler.adapter.shop

import android.graphics.Paint
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.shop.coupon.DiscountedProductModel
import com.ralvevex.newapp12653.util.extension.android.inflate
import com.ralvevex.newapp12653.util.formatPrice

/**
 * Products a coupon applies to, with the old (struck through) and the new price.
 */
class DiscountedProductRecyclerAdapter(private val menuController: MenuController)
    : RecyclerView.Adapter<DiscountedProductRecyclerAdapter.ViewHolder>() {

    private val products = mutableListOf<DiscountedProductModel>()

    /**
     * Replaces the whole list; nothing from an earlier call is kept.
     */
    fun addAll(list: List<DiscountedProductModel>) {
        products.clear()
        products.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount() = products.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(parent.inflate(menuController.shopTemplate.discountedProductItemLayoutId))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val product = products[position]
        // Every price uses the controller's currency, not a currency stored per product.
        val currency = menuController.currency
        holder.nameTv.text = product.name
        holder.oldPriceTv.text = formatPrice(currency, product.oldPrice)
        // The flag is OR-ed in, which keeps the view's other paint flags; every bind applies it
        // again, so recycled rows keep it.
        holder.oldPriceTv.paintFlags = holder.oldPriceTv.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        holder.newPriceTv.text = formatPrice(currency, product.newPrice)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameTv: TextView = itemView.findViewById(R.id.discounted_product_name)
        val oldPriceTv: TextView = itemView.findViewById(R.id.discounted_product_old_price)
        val newPriceTv: TextView = itemView.findViewById(R.id.discounted_product_new_price)
    }
}
