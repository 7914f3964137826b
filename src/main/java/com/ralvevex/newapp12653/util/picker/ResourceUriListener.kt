package com.ralvevex.newapp12653.util.picker

import android.net.Uri

/** Receives the Uri of a picked or recorded file. */
interface ResourceUriListener {
    fun onUriReceived(fileUri: Uri)
}
