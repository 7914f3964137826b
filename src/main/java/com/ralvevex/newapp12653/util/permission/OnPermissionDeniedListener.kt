/*
 * Callback for a refused permission; ShareHelper then shares only the text.
 */
package com.ralvevex.newapp12653.util.permission

interface OnPermissionDeniedListener {
    fun onPermissionDenied()
}
