/*
 * Binds one cart row. Every view is optional and filled only when the look's layout has it. bind
 * stores the product, fills the name, photo, price and wish icon, builds a fresh component list
 * for that product, then calls onViewBind so a look can bind its own parts. The wish tap and
 * component removals post EventBus events; removing the whole product goes through the cart
 * manager and then the update callback.
 */
package com.ralvevex.newapp12653.recycler.holder.shop.cart

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.eventbus.shop.CartComponentRemovedEvent
import com.ralvevex.newapp12653.model.eventbus.shop.WishButtonClickedEvent
import com.ralvevex.newapp12653.model.shop.productdetails.component.Component
import com.ralvevex.newapp12653.model.shop.productdetails.product.ProductModel
import com.ralvevex.newapp12653.model.shop.productdetails.product.productPicture
import com.ralvevex.newapp12653.recycler.holder.shop.ingredient.IngredientCartViewHolder
import com.ralvevex.newapp12653.util.extension.android.inflate
import com.ralvevex.newapp12653.util.formatPrice
import org.greenrobot.eventbus.EventBus

/**
 * A cart row: name, picture, total price, wish toggle and the picked components (each removable).
 * Looks add their own parts in onViewBind.
 */
open class BaseCartViewHolder(protected val root: View,
                              protected val menuController: MenuController,
                              private val onUpdateListener: () -> Unit) : RecyclerView.ViewHolder(root) {

    /**
     * Set by bind. A wish tap or onRemoveFromCartClicked before the first bind throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var product: ProductModel

    /**
     * These views are nullable because a look's layout may leave any of them out; every use below
     * is null-safe.
     */
    private val nameTv: TextView? = root.findViewById(R.id.product_name)
    private val photoIv: ImageView? = root.findViewById(R.id.product_photo)
    private val priceTv: TextView? = root.findViewById(R.id.product_price)
    private val wishIv: ImageView? = root.findViewById(R.id.wish_button)
    private val componentsRv: RecyclerView? = root.findViewById(R.id.ingredients_recycler)

    init {
        // The listener reads the product field when tapped, so it always posts the product bound
        // most recently.
        wishIv?.setOnClickListener { EventBus.getDefault().post(WishButtonClickedEvent(product)) }
        componentsRv?.layoutManager = LinearLayoutManager(root.context)
    }

    fun bind(product: ProductModel) {
        this.product = product
        nameTv?.text = product.name
        photoIv?.let {
            menuController.imageDownloader.downloadArtyGeekImage(it, product.productPicture(), R.drawable.product_default)
        }
        // The total is taken for the menu currency's id and formatted with that same currency.
        priceTv?.text = formatPrice(menuController.currency, product.totalPrice(menuController.currency.id))
        wishIv?.setImageResource(if (product.isWished) R.drawable.ic_wishlist_pressed else R.drawable.ic_wishlist)
        // A fresh adapter per bind, so the remove events name the product bound now.
        componentsRv?.adapter = ComponentsAdapter(product)
        // Runs last, so overrides see the new product and the already filled common views.
        onViewBind()
    }

    protected open fun onViewBind() {
    }

    /**
     * For subclasses to wire to their remove control. The product leaves the cart manager before
     * the update callback runs, so the callback sees the cart without it.
     */
    protected fun onRemoveFromCartClicked() {
        menuController.productCartManager.removeProduct(product)
        onUpdateListener()
    }

    /**
     * Inner so it can read the holder's menuController for the layout id.
     */
    private inner class ComponentsAdapter(private val product: ProductModel) : RecyclerView.Adapter<IngredientCartViewHolder>() {

        /**
         * The picked components are read once, when the adapter is created in bind.
         */
        private val components: List<Component> = product.pickedComponents

        override fun getItemCount() = components.size

        /**
         * Each component row gets a remove-event builder already holding this adapter's product;
         * the layout comes from the shop template.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = IngredientCartViewHolder(
                parent.inflate(menuController.shopTemplate.ingredientCartItemLayoutId), menuController,
                CartComponentRemovedEvent.Builder().setProduct(product))

        override fun onBindViewHolder(holder: IngredientCartViewHolder, position: Int) = holder.bind(components[position])
    }
}
