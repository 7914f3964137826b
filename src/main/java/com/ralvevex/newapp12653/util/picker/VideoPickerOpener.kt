/*
 * Launches video recording or gallery video selection behind a camera or storage permission check,
 * then decides from the clip's length whether to deliver it or pass it to the trimmer. The
 * recording target lives in videoUri, preserved by saveState and restoreState. On a result, the
 * returned intent's data is preferred and videoUri is the fallback. Permission results must be
 * forwarded so the helper created by the latest open call can run its grant callback, which starts
 * the chooser with this opener's request code.
 */
package com.ralvevex.newapp12653.util.picker

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.util.getVideoCameraFileUri
import com.ralvevex.newapp12653.util.permission.OnPermissionGrantedListener
import com.ralvevex.newapp12653.util.toast.showErrorToast
import com.ralvevex.newapp12653.video.processing.VideoMetadataHelper
import life.knowledge4.videotrimmer.utils.FileUtils
import java.io.File

class VideoPickerOpener(private val requestCode: Int,
                        private val videoTrimmerOpener: VideoTrimmerOpener) {

    private var videoUri: Uri? = null
    private var permissionHelper: AbstractPermissionHelper? = null

    fun openVideoCamera(fragment: Fragment) {
        // Stored before permission is asked so the result handler can still find the recording if
        // the camera returns no data.
        videoUri = getVideoCameraFileUri()
        openPhotoCamera(fragment, getVideoCameraIntent(fragment.context!!, videoUri!!))
    }

    fun openGalleryVideoPicker(fragment: Fragment) {
        openGalleryPicker(fragment, getVideoGalleryPickerIntent(fragment.context!!))
    }

    private fun openPhotoCamera(fragment: Fragment, intent: Intent?) {
        permissionHelper = CameraPermissionHelper()
        permissionHelper!!.requestPermission(fragment, getPermissionGrantedListener(fragment, intent), R.string.PERMISSION_CAMERA_TO_TAKE_VIDEO)
    }

    private fun openGalleryPicker(fragment: Fragment, intent: Intent?) {
        permissionHelper = WriteStoragePermissionHelper()
        permissionHelper!!.requestPermission(fragment, getPermissionGrantedListener(fragment, intent), R.string.PERMISSION_STORAGE_TO_VIDEO_PICK)
    }

    private fun getPermissionGrantedListener(fragment: Fragment, intent: Intent?) = object : OnPermissionGrantedListener {
        override fun onPermissionGranted() {
            intent?.let { fragment.startActivityForResult(it, requestCode) }
        }
    }

    fun onActivityResult(fragment: Fragment, data: Intent?, resourceUriListener: ResourceUriListener) {
        try {
            // This local shadows the field; when the returned intent has no data, the target
            // stored by openVideoCamera is used.
            val videoUri = data?.data ?: videoUri
            val selectedVideoPath = FileUtils.getPath(fragment.context, videoUri)
            // Videos longer than 15 seconds are sent to the trimmer first
            if (VideoMetadataHelper.getDuration(selectedVideoPath!!) / 1000 > 15) {
                videoTrimmerOpener.openPicker(fragment, Uri.fromFile(File(selectedVideoPath)))
            } else {
                resourceUriListener.onUriReceived(Uri.fromFile(File(selectedVideoPath)))
            }
        } catch (e: Exception) {
            showErrorToast(fragment.context!!, R.string.SELECTED_TYPE_OF_FILE_IS_NOT_ALLOWED)
        }
    }

    fun saveState(outState: Bundle) {
        outState.putParcelable(VIDEO_URI_EXTRA, videoUri)
    }

    fun restoreState(savedInstanceState: Bundle) {
        videoUri = savedInstanceState.getParcelable(VIDEO_URI_EXTRA)
    }

    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        permissionHelper?.onRequestPermissionsResult(requestCode, grantResults)
    }

    companion object {

        private val VIDEO_URI_EXTRA = "VIDEO_URI_EXTRA"
    }
}
