/*
 * Reports the device position through MyLocationListener: at once from the best enabled provider's
 * last known fix, or later from a single update. Errors come back as plain messages.
 * getCompleteAddressString reverse-geocodes a point synchronously, so its call blocks until the
 * geocoder answers.
 */
package com.ralvevex.newapp12653.util

import android.annotation.SuppressLint
import android.content.Context
import android.location.Criteria
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import com.google.android.gms.maps.model.LatLng
import timber.log.Timber
import java.io.IOException
import java.util.Locale

/** The device's location (the last known one, else the next fix) and the address at a point. */
object MyLocationHelper {

    interface MyLocationListener {
        fun onLocationReceived(lat: Double, lng: Double)

        fun onLocationReceivedError(error: String)
    }

    /** The caller holds the location permission. */
    @SuppressLint("MissingPermission")
    fun requestMyLocation(context: Context, listener: MyLocationListener) {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // An empty Criteria sets no requirements, and true limits the choice to enabled providers,
        // so null means none is on.
        val provider = locationManager.getBestProvider(Criteria(), true)
        if (provider == null) {
            listener.onLocationReceivedError("No location provider is enabled")
            return
        }
        // The cached fix is used as it is, with no check of its age.
        val lastKnown = locationManager.getLastKnownLocation(provider)
        if (lastKnown != null) {
            listener.onLocationReceived(lastKnown.latitude, lastKnown.longitude)
            return
        }
        // A null looper delivers the callbacks on the calling thread, so that thread needs a
        // Looper, as the main thread has.
        locationManager.requestSingleUpdate(provider, object : LocationListener {
            override fun onLocationChanged(location: Location) = listener.onLocationReceived(location.latitude, location.longitude)
            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
            override fun onProviderEnabled(provider: String) {}
            // A provider switched off while waiting reports an error instead of leaving the
            // listener waiting.
            override fun onProviderDisabled(provider: String) = listener.onLocationReceivedError("Location provider disabled")
        }, null)
    }

    /** The address lines at the point joined by ", ", or "" when none is known. */
    fun getCompleteAddressString(context: Context, latLng: LatLng): String {
        return try {
            // Only IOException is caught and turned into "". No result, or an empty result list,
            // also gives "". An address without lines has maxAddressLineIndex -1, an empty range,
            // and so also "".
            val address = Geocoder(context, Locale.getDefault())
                    .getFromLocation(latLng.latitude, latLng.longitude, 1)?.firstOrNull() ?: return ""
            (0..address.maxAddressLineIndex).mapNotNull { address.getAddressLine(it) }.joinToString(", ")
        } catch (e: IOException) {
            Timber.w(e, "getCompleteAddressString")
            ""
        }
    }
}
