/*
 * A latitude and longitude pair that can travel inside a Bundle.
 */
package com.ralvevex.newapp12653.model.about

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Coordinates(val latitude: Double,
                       val longitude: Double) : Parcelable
