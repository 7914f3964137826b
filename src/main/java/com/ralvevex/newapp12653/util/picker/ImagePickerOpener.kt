/*
 * Launches the camera or the gallery for a single image behind a permission check, then turns the
 * result into a file URI for a listener. Each open call first installs a camera or storage
 * permission helper, whose grant callback starts the picker with this opener's request code.
 * Permission results must be forwarded through onRequestPermissionsResult to reach that helper.
 * For the camera, the target URI is held in photoPickerUri, which saveState and restoreState carry
 * across recreation and which is cleared once a result is delivered.
 */
package com.ralvevex.newapp12653.util.picker

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.util.Utils
import com.ralvevex.newapp12653.util.getPhotoCameraFileUri
import com.ralvevex.newapp12653.util.permission.OnPermissionGrantedListener
import java.io.File

class ImagePickerOpener(private val requestCode: Int) {

    /**
     * Set only by openPhotoCamera, so for a gallery pick it is passed to the result processing as
     * null.
     */
    private var photoPickerUri: Uri? = null
    private var permissionHelper: AbstractPermissionHelper? = null

    fun openPhotoCamera(fragment: Fragment) {
        // The target is chosen and stored before permission is asked, so it is still known when
        // the result arrives.
        photoPickerUri = getPhotoCameraFileUri()
        openCameraPicker(fragment, getTakePhotoPickerIntent(fragment.context!!, photoPickerUri!!))
    }

    fun openGalleryPhotoPicker(fragment: Fragment) {
        openGalleryPicker(fragment, getImageGalleryPickerIntent(fragment.context!!))
    }

    private fun openGalleryPicker(fragment: Fragment, intent: Intent?) {
        permissionHelper = WriteStoragePermissionHelper()
        permissionHelper!!.requestPermission(fragment, getPermissionGrantedListener(fragment, intent), R.string.PERMISSION_STORAGE_TO_IMAGE_PICK)
    }

    private fun openCameraPicker(fragment: Fragment, intent: Intent?) {
        permissionHelper = CameraPermissionHelper()
        permissionHelper!!.requestPermission(fragment, getPermissionGrantedListener(fragment, intent), R.string.PERMISSION_CAMERA_TO_TAKE_PHOTO)
    }

    /**
     * If no picker intent could be built, the intent is null and a grant starts nothing.
     */
    private fun getPermissionGrantedListener(fragment: Fragment, intent: Intent?) = object : OnPermissionGrantedListener {
        override fun onPermissionGranted() {
            intent?.let { fragment.startActivityForResult(it, requestCode) }
        }
    }

    fun onActivityResult(fragment: Fragment, data: Intent?, resourceUriListener: ResourceUriListener) {
        val context = fragment.context!!
        // The compressed image path is wrapped as a file URI only so Utils can resolve a real
        // path, which is then wrapped again for the listener.
        var imagePath = getCompressedImageFromResult(context, data, photoPickerUri, null, null)
        val uri = Uri.fromFile(File(imagePath))
        imagePath = Utils.getRealImagePathFromURI(context, uri)
        resourceUriListener.onUriReceived(Uri.fromFile(File(imagePath)))
        // Clearing here keeps a later gallery pick from reusing an old camera target.
        clearPhotoPickerUri()
    }

    fun saveState(outState: Bundle) {
        outState.putParcelable(PHOTO_URI_EXTRA, photoPickerUri)
    }

    fun restoreState(savedInstanceState: Bundle) {
        photoPickerUri = savedInstanceState.getParcelable(PHOTO_URI_EXTRA)
    }

    fun clearPhotoPickerUri() {
        photoPickerUri = null
    }

    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        permissionHelper?.onRequestPermissionsResult(requestCode, grantResults)
    }

    companion object {

        private val PHOTO_URI_EXTRA = "PHOTO_URI_EXTRA"
    }
}
