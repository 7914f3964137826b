package com.ralvevex.newapp12653.model.booking

import android.os.Parcelable
import com.ralvevex.newapp12653.model.shop.productdetails.price.Price
import kotlinx.android.parcel.Parcelize

/** An extra that can be booked together with a service; duration in minutes. */
@Parcelize
data class AdditionalService(var id: Int = 0,
                             var title: String = "",
                             var imageName: String? = null,
                             var duration: Int = 0,
                             var prices: List<Price> = emptyList()) : Parcelable
