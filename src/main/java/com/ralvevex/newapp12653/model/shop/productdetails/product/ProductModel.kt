package com.ralvevex.newapp12653.model.shop.productdetails.product

import com.ralvevex.newapp12653.model.Priceable
import com.ralvevex.newapp12653.model.file.geekFile.GeekFile
import com.ralvevex.newapp12653.model.shop.productdetails.Description
import com.ralvevex.newapp12653.model.shop.productdetails.baseproductmodel.BaseProductModel
import com.ralvevex.newapp12653.model.shop.productdetails.component.Component
import com.ralvevex.newapp12653.model.shop.productdetails.component.totalPrice
import com.ralvevex.newapp12653.model.shop.productdetails.component.totalQuantity
import com.ralvevex.newapp12653.model.shop.productdetails.dimension.Dimension
import com.ralvevex.newapp12653.model.shop.productdetails.price.Price
import com.ralvevex.newapp12653.model.tool.ShopPriceExtractor
import kotlinx.android.parcel.Parcelize

/**
 * A shop product. discount is a percent applied to prices. quantity is the stock (null: not
 * counted). selectedDimension and count are the local cart state: the picked variant and how
 * many units of it are in the cart.
 */
@Parcelize
data class ProductModel(var id: Int = 0,
                        var name: String? = null,
                        var categoryName: String? = null,
                        var files: List<GeekFile> = emptyList(),
                        var descriptions: List<Description>? = null,
                        var prices: List<Price> = emptyList(),
                        var discount: Double = 0.0,
                        override var dimensions: List<Dimension>? = null,
                        var components: List<Component> = emptyList(),
                        var additionalProducts: List<ProductModel>? = null,
                        var productsForSet: List<ProductModel>? = null,
                        var quantity: Int? = null,
                        var isWished: Boolean = false,
                        var isDeleted: Boolean = false,
                        var selectedDimension: Dimension? = null,
                        var count: Int = 1) : BaseProductModel(), Priceable {

    val hasAnyDimension: Boolean
        get() = !dimensions.isNullOrEmpty()

    val isDiscounted: Boolean
        get() = discount > 0

    /** The picked variant (the cart rows read it under this name). */
    val pickedDimension: Dimension?
        get() = selectedDimension

    /** The components with at least one selected unit. */
    val pickedComponents: List<Component>
        get() = components.filter { it.totalQuantity() > 0 }

    override fun setPickedDimension(dimension: Dimension?) {
        selectedDimension = dimension
    }

    /** Unit price in currencyId: the picked dimension's price if any, less its discount. */
    override fun price(currencyId: Int): Double {
        val dimension = selectedDimension
        return if (dimension != null) {
            ShopPriceExtractor.extractWithDiscount(dimension.prices, currencyId, dimension.discount)
        } else {
            ShopPriceExtractor.extractWithDiscount(prices, currencyId, discount)
        }
    }

    /** Unit price times count, plus the charged components. */
    fun totalPrice(currencyId: Int): Double =
            price(currencyId) * count + components.sumByDouble { it.totalPrice(currencyId) }
}
