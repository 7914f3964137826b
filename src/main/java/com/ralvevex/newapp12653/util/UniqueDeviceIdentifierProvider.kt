package com.ralvevex.newapp12653.util

import android.content.Context
import java.util.UUID

private const val DEVICE_ID_PREFS = "com.ralvevex.newapp12653::DEVICE_ID_PREFS"
private const val DEVICE_ID_KEY = "DEVICE_ID"

/**
 * A random id made on first use and kept in the app's preferences, so it stays the same until the
 * app data is cleared. A plain function: as an extension, Context.getDeviceId() (API 34) would
 * hide it.
 */
fun getDeviceId(context: Context): String {
    val preferences = context.getSharedPreferences(DEVICE_ID_PREFS, Context.MODE_PRIVATE)
    return preferences.getString(DEVICE_ID_KEY, null) ?: UUID.randomUUID().toString().also {
        preferences.edit().putString(DEVICE_ID_KEY, it).apply()
    }
}
