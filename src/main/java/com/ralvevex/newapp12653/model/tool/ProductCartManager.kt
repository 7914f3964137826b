package com.ralvevex.newapp12653.model.tool

import android.view.Menu
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.shop.productdetails.component.Component
import com.ralvevex.newapp12653.model.shop.productdetails.product.ProductModel
import com.ralvevex.newapp12653.util.extension.android.setVisible

/**
 * The in-memory cart. Each entry is a product with its picked dimension, its selected components
 * and its count; MenuPresenter stores and restores it.
 */
class ProductCartManager {

    private val cart = ArrayList<ProductModel>()

    /** The live cart list; changes made through this manager show in it. */
    fun cart(): ArrayList<ProductModel> = cart

    fun setCart(products: List<ProductModel>?) {
        cart.clear()
        products?.let { cart.addAll(it) }
    }

    /**
     * Adds a copy of the product. An entry with the same product, dimension and components gets
     * the count added instead.
     */
    fun add(product: ProductModel) {
        val same = cart.firstOrNull { isSameEntry(it, product) }
        if (same != null) {
            same.count += product.count
        } else {
            cart.add(product.copy(components = product.components.map { it.copy() }))
        }
    }

    fun removeProduct(product: ProductModel) {
        cart.removeAll { it === product }
    }

    /** Takes the component out of the product's cart entry. */
    fun removeComponent(product: ProductModel, component: Component) {
        val entry = cart.firstOrNull { it === product } ?: cart.firstOrNull { it == product } ?: return
        entry.components = entry.components.filter { it.productId != component.productId }
    }

    fun clear() {
        cart.clear()
    }

    /** Number of units in the cart. */
    fun count(): Int = cart.sumBy { it.count }

    fun totalPrice(currencyId: Int): Double = cart.sumByDouble { it.totalPrice(currencyId) }

    /** Copies the server's wish state of the product to its cart entries. */
    fun synchronizeProductWithCart(product: ProductModel) {
        cart.filter { it.id == product.id }.forEach { it.isWished = product.isWished }
    }

    /**
     * Shows the cart count on the menu's cart item (its action view's counter, if it has one) and
     * makes the item open the cart.
     */
    fun updateCounter(menu: Menu, menuController: MenuController) {
        val item = menu.findItem(R.id.menu_item_cart) ?: return
        val count = count()
        item.actionView?.let { actionView ->
            actionView.findViewById<TextView>(R.id.cart_counter)?.run {
                text = count.toString()
                setVisible(count > 0)
            }
            actionView.setOnClickListener { menuController.navigationController.goMyCart() }
        }
        item.setOnMenuItemClickListener {
            menuController.navigationController.goMyCart()
            true
        }
    }

    private fun isSameEntry(entry: ProductModel, product: ProductModel): Boolean =
            entry.id == product.id && entry.selectedDimension == product.selectedDimension &&
                    entry.components == product.components
}
