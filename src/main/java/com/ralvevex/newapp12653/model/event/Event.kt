package com.ralvevex.newapp12653.model.event

import android.os.Parcelable
import com.ralvevex.newapp12653.model.Location
import kotlinx.android.parcel.Parcelize

/**
 * An event of the app. startDate and endDate are epoch milliseconds; image is an image name.
 */
@Parcelize
data class Event(val id: Long,
                 val title: String?,
                 val description: String?,
                 val image: String?,
                 val location: Location,
                 val startDate: Long,
                 val endDate: Long,
                 var isSubscribed: Boolean,
                 var amountOfSubscribers: Int) : Parcelable
