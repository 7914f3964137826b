package com.ralvevex.newapp12653.model.shop.productdetails.price

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A price in one currency. freeStatus is the local "taken as a free unit" flag of a component.
 */
@Parcelize
data class Price(var currencyId: Int = 0,
                 var value: Double = 0.0,
                 var freeStatus: Boolean = false) : Parcelable {

    /** A zero price is a free one. */
    fun isFree(): Boolean = value == 0.0
}
