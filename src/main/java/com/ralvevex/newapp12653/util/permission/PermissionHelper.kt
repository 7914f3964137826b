/*
 * Wraps Android runtime permission requests for a fixed set of permissions and routes the outcome
 * to optional granted and denied listeners. A caller invokes attemptRequestPermissions from a
 * Fragment or Activity. If every permission is already held, the granted listener fires at once;
 * otherwise the system dialog is shown under one shared request code. The host must pass its
 * onRequestPermissionsResult to this object, which checks the code and results and then calls the
 * granted or the denied listener. Companion helpers check a single permission and build a denied
 * listener that shows an error toast.
 */
package com.ralvevex.newapp12653.util.permission

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import com.ralvevex.newapp12653.util.toast.showErrorToast

class PermissionHelper(
    private val mPermissions: Array<out String>,
    private val mOnPermissionGrantedListener: OnPermissionGrantedListener?,
    private val mOnPermissionDeniedListener: OnPermissionDeniedListener?
) {

    /**
     * Convenience constructor that wraps a single permission in a one-element array.
     */
    constructor(permission: String,
                onPermissionGrantedListener: OnPermissionGrantedListener?,
                onPermissionDeniedListener: OnPermissionDeniedListener?
    ) : this(arrayOf(permission), onPermissionGrantedListener, onPermissionDeniedListener)

    fun attemptRequestPermissions(fragment: Fragment) {
        if (!arePermissionsGranted(fragment.context)) {
            // Fragment.requestPermissions delivers the answer to the fragment's own
            // onRequestPermissionsResult, which must pass it on to this helper.
            fragment.requestPermissions(mPermissions, REQUEST_CODE)
        } else {
            if (mOnPermissionGrantedListener != null) {
                mOnPermissionGrantedListener.onPermissionGranted()
            }
        }
    }

    fun attemptRequestPermissions(activity: Activity) {
        if (!arePermissionsGranted(activity)) {
            ActivityCompat.requestPermissions(activity, mPermissions, REQUEST_CODE)
        } else {
            if (mOnPermissionGrantedListener != null) {
                mOnPermissionGrantedListener.onPermissionGranted()
            }
        }
    }

    /**
     * Returns false at the first permission not held, and an empty array yields true. context!!
     * throws if the fragment is not attached, since its context is then null.
     */
    private fun arePermissionsGranted(context: Context?): Boolean {
        mPermissions.forEach {
            if (ContextCompat.checkSelfPermission(context!!, it) != PackageManager.PERMISSION_GRANTED)
                return false
        }
        return true
    }

    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        // Results carrying any other request code are ignored, so neither listener fires.
        if (requestCode == REQUEST_CODE) {
            if (allGranted(grantResults)) {
                if (mOnPermissionGrantedListener != null)
                    mOnPermissionGrantedListener.onPermissionGranted()
            } else {
                if (mOnPermissionDeniedListener != null)
                    mOnPermissionDeniedListener.onPermissionDenied()
            }
        }
    }

    private fun allGranted(grantResults: IntArray): Boolean {
        grantResults.forEach {
            if (it != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        // An empty result array counts as denied. Android delivers one when the request was
        // cancelled.
        return !grantResults.isEmpty()
    }

    companion object {

        /**
         * Shared by every instance, and onRequestPermissionsResult reacts only to this value.
         */
        private const val REQUEST_CODE = 1000

        fun isPermissionGranted(context: Context, permission: String): Boolean {
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
        }

        /**
         * The returned listener keeps the given context and shows the string resource textId as an
         * error toast when called.
         */
        fun createToastOnDeniedListener(context: Context, textId: Int): OnPermissionDeniedListener {
            return object : OnPermissionDeniedListener {
                override fun onPermissionDenied() {
                    showErrorToast(context, textId)
                }
            }
        }
    }
}
