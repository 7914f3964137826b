/*
 * Data class holding a product and a component, either of which may be null, filled through a
 * chained Builder whose setters each return that same Builder.
 */
package com.ralvevex.newapp12653.model.eventbus.shop

import com.ralvevex.newapp12653.model.shop.productdetails.component.Component
import com.ralvevex.newapp12653.model.shop.productdetails.product.ProductModel

data class CartComponentRemovedEvent(val product: ProductModel?,
                                     val component: Component?) {

    class Builder {
        private var product: ProductModel? = null
        private var component: Component? = null

        fun setProduct(product: ProductModel): Builder {
            this.product = product
            return this
        }

        fun setSubProduct(component: Component): Builder {
            this.component = component
            return this
        }

        /**
         * Fields never set stay null: Builder().setProduct(p).build() yields product p and
         * component null, and each call creates a new event from the current values.
         */
        fun build(): CartComponentRemovedEvent {
            return CartComponentRemovedEvent(this.product, this.component)
        }
    }
}
