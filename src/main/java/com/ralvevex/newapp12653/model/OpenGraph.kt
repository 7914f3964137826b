package com.ralvevex.newapp12653.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Open Graph preview of a link: og:title, og:description, og:url and og:image.
 */
@Parcelize
data class OpenGraph(val title: String?,
                     val description: String?,
                     val url: String?,
                     val image: String?) : Parcelable
