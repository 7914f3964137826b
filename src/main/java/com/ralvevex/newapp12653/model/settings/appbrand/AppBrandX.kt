package com.ralvevex.newapp12653.model.settings.appbrand

import android.content.Context
import java.io.File

/**
 * Where the downloaded brand files are kept: the app's files dir under the server file name
 * (writeResponseBodyToDisk saves them there). Null when the brand has no such file.
 */
fun localImagePath(appBrand: AppBrand, context: Context): String? = localPath(appBrand.imageName, context)

fun localWatermark(appBrand: AppBrand, context: Context): String? = localPath(appBrand.watermark, context)

private fun localPath(fileName: String?, context: Context): String? =
        if (fileName.isNullOrEmpty()) null else File(context.filesDir, fileName).absolutePath
