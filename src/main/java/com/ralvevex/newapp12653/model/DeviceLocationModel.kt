/*
 * Gson-mapped pair of device coordinates and a unique identifier; the SerializedName keys fix the
 * JSON field names.
 */
package com.ralvevex.newapp12653.model

import com.ralvevex.newapp12653.model.about.Coordinates
import com.google.gson.annotations.SerializedName

data class DeviceLocationModel(@SerializedName("coordinates")
                               val coordinates: Coordinates,
                               @SerializedName("uniqueDeviceIdentifier")
                               val uniqueDeviceIdentifier: String)
