package com.ralvevex.newapp12653.model.shop.coupon

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/** A fixed discount amount in one currency. */
@Parcelize
data class Discount(var currencyId: Int = 0, var value: Double = 0.0) : Parcelable
