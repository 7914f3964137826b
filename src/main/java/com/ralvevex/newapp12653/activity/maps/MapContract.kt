/*
 * Defines the two sides of the map screen. The View, which is also the map-ready callback, shows
 * results and errors. The Presenter requests the location, handles permission results and looks up
 * addresses for coordinates, then reports back through the View.
 */
package com.ralvevex.newapp12653.activity.maps

import android.app.Activity
import com.ralvevex.newapp12653.base.fragment.BasePresenter
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng

interface MapContract {

    interface View : OnMapReadyCallback {

        fun isPickLocation(): Boolean

        fun goBack()

        fun showRootView()

        fun showPermissionToast()

        fun showCurrentLocation(latLng: LatLng, isZoom: Boolean)

        fun showLocationError()

        fun onGetAddressSuccess(address: String)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun attemptRequestLocation(activity: Activity)

        abstract fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray)

        abstract fun getAddressFromCoordinates(latLng: LatLng)
    }
}
