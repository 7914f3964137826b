package com.ralvevex.newapp12653.model.booking

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/** A staff member who serves appointments; image is an image name. */
@Parcelize
data class BookingStaff(var id: Int = 0,
                        var name: String? = null,
                        var image: String? = null) : Parcelable
