/*
 * Data class carrying one non-null ProductModel; its equality depends only on that product.
 */
package com.ralvevex.newapp12653.model.eventbus.shop

import com.ralvevex.newapp12653.model.shop.productdetails.product.ProductModel

data class WishButtonClickedEvent(val product: ProductModel)
