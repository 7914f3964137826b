package com.ralvevex.newapp12653.model.gallery

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A gallery album; coverImageName is the image shown for it.
 */
@Parcelize
data class Album(val id: Int,
                 val name: String?,
                 val coverImageName: String?,
                 val amountOfFiles: Int) : Parcelable
