/*
 * Callback for a granted permission; ShareHelper then starts the attachment download.
 */
package com.ralvevex.newapp12653.util.permission

interface OnPermissionGrantedListener {
    fun onPermissionGranted()
}
