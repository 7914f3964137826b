/*
 * Gathers the image, video and file openers behind one object that a fragment drives.
 * Builder-style add methods enable each kind together with its listener, and open calls on a kind
 * that was never added do nothing because its opener is null. The fragment must forward its
 * permission results, saved state and activity results here. Activity results are routed by the
 * fixed request codes in the companion object, so a trimmer result arrives apart from the video
 * picker result yet reaches the same video listener.
 */
package com.ralvevex.newapp12653.util.picker

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment

class PickerOpenerHelper {

    private var fileUriListener: ResourceUriListener? = null
    private var photoUriListener: ResourceUriListener? = null
    private var videoUriListener: ResourceUriListener? = null
    private var imagePickerOpener: ImagePickerOpener? = null
    private var videoPickerOpener: VideoPickerOpener? = null
    private var videoTrimmerOpener: VideoTrimmerOpener? = null
    private var filePickerOpener: FilePickerOpener? = null

    fun addImagePicker(resourceUriListener: ResourceUriListener): PickerOpenerHelper {
        photoUriListener = resourceUriListener
        imagePickerOpener = ImagePickerOpener(REQUEST_IMAGE_PICKER)

        return this
    }

    /**
     * The trimmer opener is created first because the video picker hands long videos to it instead
     * of to the listener.
     */
    fun addVideoPicker(resourceUriListener: ResourceUriListener): PickerOpenerHelper {
        videoUriListener = resourceUriListener
        videoTrimmerOpener = VideoTrimmerOpener(REQUEST_VIDEO_TRIMMER)
        videoPickerOpener = VideoPickerOpener(REQUEST_VIDEO_PICKER, videoTrimmerOpener!!)

        return this
    }

    fun addFilePicker(resourceUriListener: ResourceUriListener): PickerOpenerHelper {
        fileUriListener = resourceUriListener
        filePickerOpener = FilePickerOpener(REQUEST_FILE_PICKER)

        return this
    }

    fun openPhotoCamera(fragment: Fragment) {
        imagePickerOpener?.openPhotoCamera(fragment)
    }

    fun openGalleryPhotoPicker(fragment: Fragment) {
        imagePickerOpener?.openGalleryPhotoPicker(fragment)
    }

    fun openVideoCamera(fragment: Fragment) {
        videoPickerOpener?.openVideoCamera(fragment)
    }

    fun openGalleryVideoPicker(fragment: Fragment) {
        videoPickerOpener?.openGalleryVideoPicker(fragment)
    }

    fun openFilePicker(fragment: Fragment) {
        filePickerOpener?.openPicker(fragment)
    }

    /**
     * Both openers receive every permission result; each passes it only to the helper created by
     * its latest open call.
     */
    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        imagePickerOpener?.onRequestPermissionsResult(requestCode, grantResults)
        videoPickerOpener?.onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * The camera openers keep their target file across recreation.
     */
    fun saveState(outState: Bundle) {
        imagePickerOpener?.saveState(outState)
        videoPickerOpener?.saveState(outState)
    }

    fun restoreState(savedInstanceState: Bundle) {
        imagePickerOpener?.restoreState(savedInstanceState)
        videoPickerOpener?.restoreState(savedInstanceState)
    }

    fun onActivityResult(fragment: Fragment, requestCode: Int, resultCode: Int, data: Intent?) {
        // Result codes other than OK or canceled are ignored.
        when (resultCode) {
            Activity.RESULT_OK -> onActivityResultOk(fragment, requestCode, data)
            Activity.RESULT_CANCELED -> onActivityResultCanceled(requestCode)
        }
    }

    /**
     * Only the image opener resets its camera target on cancel; other request codes have no effect
     * here.
     */
    private fun onActivityResultCanceled(requestCode: Int) {
        when (requestCode) {
            REQUEST_IMAGE_PICKER -> {
                imagePickerOpener?.clearPhotoPickerUri()
            }
        }
    }

    /**
     * An opener exists only after its add method stored the matching listener, so the !! on that
     * listener holds whenever the safe call actually runs.
     */
    private fun onActivityResultOk(fragment: Fragment, requestCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_IMAGE_PICKER -> imagePickerOpener?.onActivityResult(fragment, data, photoUriListener!!)
            REQUEST_VIDEO_PICKER -> videoPickerOpener?.onActivityResult(fragment, data, videoUriListener!!)
            REQUEST_VIDEO_TRIMMER -> videoTrimmerOpener?.onActivityResult(data, videoUriListener!!)
            REQUEST_FILE_PICKER -> filePickerOpener?.onActivityResult(fragment.context!!, data, fileUriListener!!)
        }
    }

    companion object {

        /**
         * These codes must stay distinct, since onActivityResultOk picks the handler purely by
         * request code.
         */
        private val REQUEST_IMAGE_PICKER = 0
        private val REQUEST_VIDEO_PICKER = 1
        private val REQUEST_VIDEO_TRIMMER = 2
        private val REQUEST_FILE_PICKER = 3
    }
}
