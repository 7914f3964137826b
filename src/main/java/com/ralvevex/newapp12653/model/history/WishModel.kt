package com.ralvevex.newapp12653.model.history

import com.ralvevex.newapp12653.model.shop.productdetails.product.ProductModel

/**
 * A wish-list entry; id is the cursor of GET Wish/Paginated.
 */
data class WishModel(val id: Int,
                     val product: ProductModel)
