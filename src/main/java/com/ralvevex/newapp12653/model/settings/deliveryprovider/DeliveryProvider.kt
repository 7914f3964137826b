package com.ralvevex.newapp12653.model.settings.deliveryprovider

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A shipping company with its price per currency. With isMinimumPriceEnabled, orders of at least
 * minPriceForFreeShipping ship free.
 */
@Parcelize
data class DeliveryProvider(val id: Int,
                            val name: String,
                            val isMinimumPriceEnabled: Boolean,
                            val prices: List<DeliveryPrice>) : Parcelable

@Parcelize
data class DeliveryPrice(val currencyId: Int,
                         val shippingPrice: Double,
                         val minPriceForFreeShipping: Double) : Parcelable
