package com.ralvevex.newapp12653.model.account

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * The author of a post, comment or like, as the feed shows it.
 */
@Parcelize
data class OwnerModel(val id: Int,
                      val userName: String?,
                      val imageName: String?) : Parcelable
