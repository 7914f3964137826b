/*
 * Base for helpers that ask a fragment for one kind of permission and later receive the forwarded
 * result. Subclasses keep the pending PermissionHelper in permissionHelper between those two
 * calls.
 */
package com.ralvevex.newapp12653.util.picker

import android.support.annotation.StringRes
import android.support.v4.app.Fragment
import com.ralvevex.newapp12653.util.permission.OnPermissionGrantedListener
import com.ralvevex.newapp12653.util.permission.PermissionHelper

abstract class AbstractPermissionHelper {

    var permissionHelper: PermissionHelper? = null

    abstract fun requestPermission(fragment: Fragment,
                                   onPermissionGrantedListener: OnPermissionGrantedListener,
                                   @StringRes deniedPermissionMessageId: Int)

    abstract fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray)

}
