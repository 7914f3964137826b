/*
 * Builds chooser intents for recording a video with the camera or picking one from local storage.
 * Both go through getChooserIntent, which returns null when createIntentList yields nothing, so
 * callers must handle a missing intent.
 */
package com.ralvevex.newapp12653.util.picker

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import android.provider.MediaStore
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.util.createIntentList

fun getVideoCameraIntent(context: Context,
                         videoUri: Uri): Intent? {
    val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
    // The 15-second recording limit matches the length above which picked videos are sent to the
    // trimmer.
    intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15)
    intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri)
    return getChooserIntent(context, intent)
}

fun getVideoGalleryPickerIntent(context: Context): Intent? {
    val intent = Intent()
    intent.setTypeAndNormalize("video/*")
    intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true)
    intent.action = Intent.ACTION_GET_CONTENT
    intent.addCategory(Intent.CATEGORY_OPENABLE)
    return getChooserIntent(context, intent)
}

/**
 * The last listed intent becomes the chooser target and the rest are offered as initial intents;
 * with three entries the third is the target and the first two are extra choices.
 */
private fun getChooserIntent(context: Context, intent: Intent): Intent? {
    val intentList = createIntentList(context, intent).toMutableList()
    var chooserIntent: Intent? = null
    if (!intentList.isEmpty()) {
        chooserIntent = Intent.createChooser(intentList.removeAt(intentList.size - 1),
                context.getString(R.string.CHOOSE_OPTION))
        chooserIntent!!.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toTypedArray<Parcelable>())
    }
    return chooserIntent
}
