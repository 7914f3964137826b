package com.ralvevex.newapp12653.model.shop.productdetails.baseproductmodel

import android.os.Parcelable
import com.ralvevex.newapp12653.model.shop.productdetails.dimension.Dimension

/**
 * A product whose dimensions can be picked in the option pickers.
 */
abstract class BaseProductModel : Parcelable {

    abstract val dimensions: List<Dimension>?

    abstract fun setPickedDimension(dimension: Dimension?)
}
