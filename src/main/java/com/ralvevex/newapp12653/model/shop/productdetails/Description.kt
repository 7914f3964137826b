package com.ralvevex.newapp12653.model.shop.productdetails

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * One titled paragraph of a product's details.
 */
@Parcelize
data class Description(var title: String? = null,
                       var description: String? = null) : Parcelable {
    /** The paragraph's text, as the feed reads it (a product post's description). */
    val text: String? get() = description
}
