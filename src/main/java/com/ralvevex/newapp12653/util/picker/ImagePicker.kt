/*
 * Builds chooser Intents for taking a photo into a given Uri, picking from the gallery, or both,
 * and compresses the chosen image into a JPEG file. Each getXxxIntent function expands its base
 * intents through createIntentList and merges the results into one chooser, returning null when
 * nothing matched. After the activity returns, getCompressedImageFromResult works out the source
 * Uri and passes it to compressImage along with an output path. It then returns that path.
 */
package com.ralvevex.newapp12653.util.picker

import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.net.Uri
import android.os.Parcelable
import android.provider.MediaStore
import com.ralvevex.newapp12653.Configuration
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.util.createIntentList
import java.io.File
import java.util.UUID

private const val MEDIA_STORE_RETURN_DATA = "return-data"

fun getPickImageIntent(context: Context, filePath: Uri): Intent? =
        createChooser(context, takePhotoIntent(filePath), imageFromGalleryIntent())

/**
 * The last gathered intent becomes the chooser's main target and the rest go into
 * EXTRA_INITIAL_INTENTS. For example, three gathered intents give one main entry and two extra
 * entries. With none gathered, null is returned.
 */
private fun createChooser(context: Context, vararg pickerIntents: Intent): Intent? {
    val listIntents = mutableListOf<Intent>()
    for (intent in pickerIntents) {
        listIntents.addAll(createIntentList(context, intent))
    }
    var chooserIntent: Intent? = null
    if (listIntents.size > 0) {
        chooserIntent = Intent.createChooser(listIntents.removeAt(listIntents.size - 1), context.getString(R.string.CHOOSE_OPTION))
        chooserIntent!!.putExtra(Intent.EXTRA_INITIAL_INTENTS, listIntents.toTypedArray<Parcelable>())
    }
    return chooserIntent
}

private fun takePhotoIntent(filePath: Uri): Intent {
    return Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
        putExtra(MEDIA_STORE_RETURN_DATA, true)
        // EXTRA_OUTPUT asks the camera app to write the full image to filePath, which
        // getCompressedImageFromResult reads later.
        putExtra(MediaStore.EXTRA_OUTPUT, filePath)
    }
}

fun getTakePhotoPickerIntent(context: Context, filePath: Uri): Intent? =
        createChooser(context, takePhotoIntent(filePath))

private fun imageFromGalleryIntent() = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)

fun getImageGalleryPickerIntent(context: Context) = createChooser(context, imageFromGalleryIntent())

fun getCompressedImageFromResult(context: Context, imageReturnedIntent: Intent?, filePath: Uri?, definedOutputPath: String?, requiredSize: Point?): String {
    var selectedImage: Uri? = null
    // When filePath is set and the returned intent or its data is null, the image is taken to be
    // the capture written to filePath. Otherwise the returned data Uri is used, and
    // imageReturnedIntent must not be null.
    if (filePath != null && (imageReturnedIntent == null || imageReturnedIntent.data == null)) {
        val imagePath = filePath.path
        val file = File(imagePath)
        selectedImage = Uri.fromFile(file)
    } else {
        selectedImage = imageReturnedIntent!!.data
    }
    var outputImageUri = definedOutputPath
    if (outputImageUri == null) {
        // Without an explicit path, a random UUID file name under Configuration.PROJECT_DIR is
        // used, so each call writes a new file.
        outputImageUri = Configuration.PROJECT_DIR + "/" + UUID.randomUUID() + ".jpeg"
    }
    compressImage(context, selectedImage!!.toString(), outputImageUri, requiredSize)
    return outputImageUri
}

/**
 * Same compression as getCompressedImageFromResult, but the caller already has the source Uri as a
 * string.
 */
fun getCompressedImageFromResultEditProfile(context: Context, selectedImage: String, definedOutputPath: String?, requiredSize: Point?): String {
    var outputImageUri = definedOutputPath
    if (outputImageUri == null) {
        outputImageUri = Configuration.PROJECT_DIR + "/" + UUID.randomUUID() + ".jpeg"
    }
    compressImage(context, selectedImage, outputImageUri, requiredSize)
    return outputImageUri
}
