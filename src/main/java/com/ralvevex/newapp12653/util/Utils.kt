package com.ralvevex.newapp12653.util

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.support.design.widget.TextInputLayout

object Utils {

    @JvmStatic
    fun isEmptyOrNullString(value: String?): Boolean = value == null || value.isEmpty()

    /** Shows the hint of the layout in grey, focused or not. */
    @JvmStatic
    fun setInputTextLayoutGrey(layout: TextInputLayout) {
        layout.defaultHintTextColor = ColorStateList.valueOf(Color.GRAY)
    }

    /** The file path behind a content Uri (MediaStore DATA column); the Uri's own path otherwise. */
    @JvmStatic
    fun getRealImagePathFromURI(context: Context, uri: Uri): String {
        if (uri.scheme == "content") {
            context.contentResolver.query(uri, arrayOf(MediaStore.Images.ImageColumns.DATA), null, null, null)?.use {
                val index = it.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                if (index >= 0 && it.moveToFirst() && it.getString(index) != null) return it.getString(index)
            }
        }
        return uri.path!!
    }
}
