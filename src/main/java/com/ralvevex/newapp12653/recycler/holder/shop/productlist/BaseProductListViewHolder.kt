/*
 * Base for product list rows. It keeps the MenuController for subclasses and, on bind, shows or
 * hides a discount badge. Products with dimensions take the badge from their first dimension;
 * other products use their own discount fields. Both shown subclasses call super.bind at the end
 * of their own bind.
 */
package com.ralvevex.newapp12653.recycler.holder.shop.productlist

import android.support.annotation.CallSuper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.shop.productdetails.product.ProductModel
import com.ralvevex.newapp12653.util.extension.android.setVisible

abstract class BaseProductListViewHolder(itemView: View, val menuController: MenuController) : RecyclerView.ViewHolder(itemView) {

    private val discountBadgeView: TextView = itemView.findViewById(R.id.discountBadgeView)

    @CallSuper
    open fun bind(model: ProductModel) {
        // Every bind sets the badge's visibility explicitly, so a recycled row never keeps a badge
        // from an earlier product.
        showDiscountBadgeIfNeed(model, discountBadgeView)
    }

    private fun showDiscountBadgeIfNeed(model: ProductModel, discountBadgeView: TextView) {
        if (model.hasAnyDimension) {
            // The first dimension is taken as the one to show. If the list is null or empty,
            // isDiscounted is not true and the badge is hidden.
            val minPriceDimension = model.dimensions?.firstOrNull()
            if (minPriceDimension?.isDiscounted == true) {
                // toInt() makes the discount a whole number for the placeholder. A fractional
                // value such as 15.7 is cut to 15.
                showDiscountView(minPriceDimension.discount.toInt(), discountBadgeView)
            } else {
                discountBadgeView.setVisible(false)
            }
        } else {
            if (model.isDiscounted) {
                showDiscountView(model.discount.toInt(), discountBadgeView)
            } else {
                discountBadgeView.setVisible(false)
            }
        }
    }

    private fun showDiscountView(discount: Int, discountBadgeView: TextView) {
        discountBadgeView.setVisible(true)
        // The placeholder string gets the whole-number discount as its only argument.
        discountBadgeView.text = discountBadgeView.context.getString(R.string.DISCOUNT_BADGE_PLACEHOLDER, discount)
    }
}
