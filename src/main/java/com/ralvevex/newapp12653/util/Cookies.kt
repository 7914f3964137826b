package com.ralvevex.newapp12653.util

import android.content.Context
import android.os.Build
import android.webkit.CookieManager
import android.webkit.CookieSyncManager

/**
 * Removes every WebView cookie (social login and payment pages keep the user's session in them).
 */
@Suppress("DEPRECATION")
fun clearCookies(context: Context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
    } else {
        val syncManager = CookieSyncManager.createInstance(context)
        syncManager.startSync()
        CookieManager.getInstance().removeAllCookie()
        CookieManager.getInstance().removeSessionCookie()
        syncManager.stopSync()
        syncManager.sync()
    }
}
