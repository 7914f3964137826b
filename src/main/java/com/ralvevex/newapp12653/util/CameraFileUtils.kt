package com.ralvevex.newapp12653.util

import android.net.Uri
import android.os.Environment
import java.io.File

/** A new file Uri in the public pictures folder for the camera to write a photo to. */
fun getPhotoCameraFileUri(): Uri = Uri.fromFile(newCameraFile(Environment.DIRECTORY_PICTURES, "IMG_", ".jpg"))

/** A new file Uri in the public movies folder for the camera to record a video to. */
fun getVideoCameraFileUri(): Uri = Uri.fromFile(newCameraFile(Environment.DIRECTORY_MOVIES, "VID_", ".mp4"))

private fun newCameraFile(type: String, prefix: String, suffix: String): File {
    val dir = Environment.getExternalStoragePublicDirectory(type)
    dir.mkdirs()
    return File(dir, prefix + System.currentTimeMillis() + suffix)
}
