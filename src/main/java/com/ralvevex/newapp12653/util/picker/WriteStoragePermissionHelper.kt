/*
 * Requests write-storage access for a fragment. It runs the caller's callback when access is
 * granted and shows a toast with the given message when access is refused. Each request builds a
 * new PermissionHelper, kept in the inherited permissionHelper until the host forwards the result.
 */
package com.ralvevex.newapp12653.util.picker

import android.Manifest
import android.support.annotation.StringRes
import android.support.v4.app.Fragment
import com.ralvevex.newapp12653.util.permission.OnPermissionGrantedListener
import com.ralvevex.newapp12653.util.permission.PermissionHelper

class WriteStoragePermissionHelper : AbstractPermissionHelper() {

    override fun requestPermission(fragment: Fragment,
                                   onPermissionGrantedListener: OnPermissionGrantedListener,
                                   @StringRes deniedPermissionMessageId: Int) {
        // fragment.context!! throws when the fragment is not attached, so request only while it
        // is.
        val permissionDeniedListener = PermissionHelper
                .createToastOnDeniedListener(fragment.context!!, deniedPermissionMessageId)
        // Replaces any helper still waiting for a result; only the latest request gets its
        // callback.
        permissionHelper = PermissionHelper(Manifest.permission.WRITE_EXTERNAL_STORAGE, onPermissionGrantedListener, permissionDeniedListener)
        permissionHelper!!.attemptRequestPermissions(fragment)
    }

    override fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        permissionHelper?.let {
            it.onRequestPermissionsResult(requestCode, grantResults)
            // Cleared after the first result, so another forwarded result with no pending request
            // does nothing.
            permissionHelper = null
        }
    }
}
