/*
 * Holds an attachment's width and height, parsed by Gson and parcelable; the zero defaults count
 * as invalid.
 */
package com.ralvevex.newapp12653.model.file.mediasize

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MediaSize(
    @SerializedName("width")
    val width: Int = 0,
    @SerializedName("height")
    val height: Int = 0
) : Parcelable
