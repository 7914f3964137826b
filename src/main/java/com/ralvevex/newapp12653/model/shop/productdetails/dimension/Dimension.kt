package com.ralvevex.newapp12653.model.shop.productdetails.dimension

import android.os.Parcelable
import com.ralvevex.newapp12653.model.shop.productdetails.option.Option
import com.ralvevex.newapp12653.model.shop.productdetails.price.Price
import kotlinx.android.parcel.Parcelize

/**
 * One variant of a product: a combination of options with its own prices, discount percent and
 * stock. A null quantity means the stock is not counted.
 */
@Parcelize
data class Dimension(var id: Int = 0,
                     var options: List<Option> = emptyList(),
                     var prices: List<Price> = emptyList(),
                     var discount: Double = 0.0,
                     var quantity: Int? = null) : Parcelable {

    val isDiscounted: Boolean
        get() = discount > 0
}
