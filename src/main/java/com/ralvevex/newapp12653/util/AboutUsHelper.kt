/*
 * Flattens the about-screen model into string lists for display, and maps a tapped address back to
 * its coordinates for the map intent. The call permission flow keeps the PermissionHelper in a
 * field, so the host must forward its permission results to onRequestPermissionsResult.
 */
package com.ralvevex.newapp12653.util

import android.Manifest
import android.content.Context
import android.support.v4.app.Fragment
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.about.appdetailsmodel.AppDetailsModel
import com.ralvevex.newapp12653.util.permission.OnPermissionGrantedListener
import com.ralvevex.newapp12653.util.permission.PermissionHelper

/**
 * The about screen's contact data as plain lines, and the actions on them.
 */
class AboutUsHelper(private val appDetails: AppDetailsModel) {

    val simpleLocations: List<String> = appDetails.locations.map { it.address }
    val simplePhones: List<String> = appDetails.phoneNumbers.map { it.phoneNumber }
    /**
     * Holds at most one entry: a null or empty e-mail gives an empty list, so the screen can treat
     * it like the other lists.
     */
    val email: List<String> = listOfNotNull(appDetails.email?.takeIf { it.isNotEmpty() })

    private var permissionHelper: PermissionHelper? = null

    /** Opens a maps application at the location with this address. */
    fun handleLocationClick(address: String, zoom: Float, fragment: Fragment) {
        // Matches by exact address text. When two locations share an address, the first one wins.
        // An unknown address opens nothing.
        val location = appDetails.locations.firstOrNull { it.address == address } ?: return
        openMapApplication(fragment, zoom, location.coordinates.latitude, location.coordinates.longitude)
    }

    fun requestCallPhonePermission(context: Context, fragment: Fragment, onGranted: OnPermissionGrantedListener) {
        // Each request replaces the previous helper, so only the latest request receives forwarded
        // results.
        permissionHelper = PermissionHelper(Manifest.permission.CALL_PHONE, onGranted,
                PermissionHelper.createToastOnDeniedListener(context, R.string.CALL_PERMISSION_DENIED))
        permissionHelper!!.attemptRequestPermissions(fragment)
    }

    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        // Before any request this does nothing.
        permissionHelper?.onRequestPermissionsResult(requestCode, grantResults)
    }
}
