package com.ralvevex.newapp12653

/**
 * The one place that names the server: the API base for Retrofit and the host of the image, video
 * and file URLs. The setting `app.serverUrl` (a system property) points it elsewhere.
 */
object Configuration {
    val SERVER_URL: String = System.getProperty("app.serverUrl") ?: "http://localhost:8765/"
    val BASE_URL = SERVER_URL + "api/"

    /** Shop hours are given in GMT (shifted by the app's time offset). */
    val GMT_TIME_ZONE: java.util.TimeZone = java.util.TimeZone.getTimeZone("GMT")

    /** Folder for the app's own picked and compressed images (made on first use). */
    val PROJECT_DIR: String
        get() = java.io.File(android.os.Environment.getExternalStorageDirectory(), "newapp12653").apply { mkdirs() }.absolutePath
}
