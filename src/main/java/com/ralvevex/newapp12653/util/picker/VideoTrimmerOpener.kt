/*
 * Starts the trimming screen for a video under its own request code and reports the trimmed clip
 * back to the listener.
 */
package com.ralvevex.newapp12653.util.picker

import android.content.Intent
import android.net.Uri
import android.support.v4.app.Fragment
import com.ralvevex.newapp12653.activity.VideoTrimmerActivity
import java.io.File

class VideoTrimmerOpener(private val requestCode: Int) {

    fun openPicker(fragment: Fragment, videoUri: Uri) {
        VideoTrimmerActivity.startForResult(fragment, requestCode, videoUri)
    }

    fun onActivityResult(data: Intent?, resourceUriListener: ResourceUriListener) {
        val selectedVideoUri = data?.data
        // Only the path part of the returned URI is kept, so it is rebuilt as a file URI.
        resourceUriListener.onUriReceived(Uri.fromFile(File(selectedVideoUri?.path)))
    }
}
