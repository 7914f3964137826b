package com.ralvevex.newapp12653.model.tool

import android.content.Context
import com.ralvevex.newapp12653.R

/**
 * Texts that go with shared content.
 */
object ShareMessageBuilder {

    /** The app's share text, or the app name when the config has none. */
    fun createShareGalleryMessage(context: Context, appShareText: String?): String =
            if (appShareText.isNullOrEmpty()) context.getString(R.string.app_name) else appShareText
}
