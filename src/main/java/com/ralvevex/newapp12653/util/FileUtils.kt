package com.ralvevex.newapp12653.util

import android.content.Context
import okhttp3.ResponseBody
import timber.log.Timber
import java.io.File
import java.io.IOException

/**
 * Writes a downloaded body to context.filesDir/<fileName> (where localImagePath and
 * localWatermark look for brand images). Returns false when writing fails.
 */
fun writeResponseBodyToDisk(context: Context, fileName: String, body: ResponseBody): Boolean {
    val file = File(context.filesDir, fileName)
    return try {
        body.byteStream().use { input -> file.outputStream().use { input.copyTo(it) } }
        true
    } catch (e: IOException) {
        Timber.e(e, "writeResponseBodyToDisk")
        false
    }
}
