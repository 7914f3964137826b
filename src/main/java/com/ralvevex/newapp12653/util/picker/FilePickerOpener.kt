/*
 * Opens a system chooser for picking a file of any type and turns the returned file into a file
 * Uri. openPicker starts the chooser under the request code given at construction. The host's
 * onActivityResult for that code must pass the result Intent to onActivityResult here. That method
 * resolves a filesystem path, rejects unresolved or oversized files with toasts, and hands
 * accepted files to the listener.
 */
package com.ralvevex.newapp12653.util.picker

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v4.app.Fragment
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.util.toast.ToastType
import com.ralvevex.newapp12653.util.toast.showErrorToast
import com.ralvevex.newapp12653.util.toast.showToast
import java.io.File
import life.knowledge4.videotrimmer.utils.FileUtils

class FilePickerOpener(private val mRequestCode: Int) {

    fun openPicker(fragment: Fragment) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "*/*"
        val context = fragment.context
        try {
            fragment.startActivityForResult(
                    Intent.createChooser(intent, context!!.getString(R.string.CHOOSE_OPTION)),
                    mRequestCode)

        } catch (ex: ActivityNotFoundException) {
            // Reached when no installed app can handle ACTION_GET_CONTENT.
            showToast(context!!, "Please install a File Manager", ToastType.INFO)
        }
    }

    fun onActivityResult(context: Context, data: Intent?, resourceUriListener: ResourceUriListener) {
        try {
            val filePath = FileUtils.getPath(context, data?.data)
            // Null data, or a Uri that FileUtils cannot map to a path, ends here without calling
            // the listener.
            if (filePath == null || filePath.isEmpty()) {
                showToast(context, R.string.FILE_IS_NOT_SUPPORTED, ToastType.INFO)
                return
            }
            val file = File(filePath)
            // The limit uses decimal units: 50 * 1000 * 1000 = 50,000,000 bytes. File.length gives
            // 0 for a missing file, so such a file passes this check.
            if (file.length() > MAX_FILE_SIZE_BYTES) {
                showErrorToast(context, null, context.getString(R.string.FILE_IS_TOO_LARGE, MAX_FILE_SIZE_MB))
            } else {
                resourceUriListener.onUriReceived(Uri.fromFile(file))
            }
        } catch (securityException: SecurityException) {
            showToast(context, R.string.FILE_IS_NOT_SUPPORTED, ToastType.INFO)
        }
    }

    companion object {

        private val MAX_FILE_SIZE_BYTES = (50 * 1000 * 1000).toLong()
        /**
         * Used only to fill in the message text, so it has to match MAX_FILE_SIZE_BYTES by hand.
         */
        private val MAX_FILE_SIZE_MB: Long = 50
    }
}
