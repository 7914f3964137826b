/*
 * Requests the camera permission for a fragment and shows a toast with the given message if it is
 * denied. requestPermission builds a fresh PermissionHelper and stores it.
 * onRequestPermissionsResult forwards one result to that helper and then clears it.
 */
package com.ralvevex.newapp12653.util.picker

import android.Manifest
import android.support.annotation.StringRes
import android.support.v4.app.Fragment
import com.ralvevex.newapp12653.util.permission.OnPermissionGrantedListener
import com.ralvevex.newapp12653.util.permission.PermissionHelper

class CameraPermissionHelper: AbstractPermissionHelper() {

    override fun requestPermission(fragment: Fragment,
                                   onPermissionGrantedListener: OnPermissionGrantedListener,
                                   @StringRes deniedPermissionMessageId: Int) {
        val permissionDeniedListener = PermissionHelper
                .createToastOnDeniedListener(fragment.context!!, deniedPermissionMessageId)
        permissionHelper = PermissionHelper(Manifest.permission.CAMERA, onPermissionGrantedListener, permissionDeniedListener)
        permissionHelper!!.attemptRequestPermissions(fragment)
    }

    override fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        permissionHelper?.let {
            it.onRequestPermissionsResult(requestCode, grantResults)
            // After clearing, a later forwarded result, or one that arrives with no request
            // pending, does nothing.
            permissionHelper = null
        }
    }

}
