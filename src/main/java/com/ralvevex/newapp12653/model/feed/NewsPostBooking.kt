package com.ralvevex.newapp12653.model.feed

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A booking service advertised in the feed; price and duration are display texts.
 */
@Parcelize
data class NewsPostBooking(val appointmentId: Int?,
                           val imageName: String?,
                           val description: String?,
                           val price: String?,
                           val duration: String?,
                           val isDeleted: Boolean) : Parcelable
