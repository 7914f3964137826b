/*
 * Gson-mapped location whose Parcelable code @Parcelize generates; @JvmOverloads lets Java callers
 * omit id, which defaults to 0.
 */
package com.ralvevex.newapp12653.model

import android.os.Parcelable
import com.ralvevex.newapp12653.model.about.Coordinates
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Location @JvmOverloads constructor(
    @SerializedName("address")
    var address: String,

    @SerializedName("coordinates")
    var coordinates: Coordinates,

    @SerializedName("id")
    var id: Int = 0
) : Parcelable
