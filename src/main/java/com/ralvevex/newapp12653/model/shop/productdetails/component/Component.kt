/*
 * Holds one product component parsed by Gson: quantity, attached files, per-currency prices and
 * identity, plus two mutable selection counters that have no serialized name. It is parcelable and
 * gives a unit price per currency through Priceable.
 */
package com.ralvevex.newapp12653.model.shop.productdetails.component

import android.os.Parcelable
import com.ralvevex.newapp12653.model.Priceable
import com.ralvevex.newapp12653.model.file.geekFile.GeekFile
import com.ralvevex.newapp12653.model.shop.productdetails.price.Price
import com.ralvevex.newapp12653.model.tool.ShopPriceExtractor
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Component(@SerializedName("componentQuantity") var componentQuantity: Int?,
                     @SerializedName("files") var files: ArrayList<GeekFile>?,
                     @SerializedName("isVisible") var isVisible: Boolean?,
                     @SerializedName("prices") var prices: ArrayList<Price>,
                     @SerializedName("productId") var productId: Int,
                     @SerializedName("productName") var productName: String?,
                     var selectedNotFreeCount: Int,
                     var selectedFreeCount: Int) : Priceable, Parcelable {

    /**
     * Passes the whole price list to ShopPriceExtractor, so the currency match is chosen there,
     * not here.
     */
    override fun price(currencyId: Int): Double = ShopPriceExtractor.extract(prices, currencyId)

}
