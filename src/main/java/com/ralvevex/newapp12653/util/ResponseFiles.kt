package com.ralvevex.newapp12653.util

import android.content.Context
import okhttp3.ResponseBody
import timber.log.Timber
import java.io.File
import java.io.IOException

/** Writes the response body to fileName in the app's cache; returns the file's path, or null. */
fun Context.saveResponseToFile(fileName: String, body: ResponseBody): String? {
    val file = File(cacheDir, fileName)
    return try {
        body.byteStream().use { input -> file.outputStream().use { input.copyTo(it) } }
        file.absolutePath
    } catch (e: IOException) {
        Timber.e(e, "saveResponseToFile")
        null
    }
}
