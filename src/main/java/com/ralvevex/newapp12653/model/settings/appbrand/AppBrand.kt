package com.ralvevex.newapp12653.model.settings.appbrand

/**
 * The app's brand: logo image and watermark file names on the server (downloaded at start).
 */
data class AppBrand(val imageName: String?,
                    val watermark: String?)
