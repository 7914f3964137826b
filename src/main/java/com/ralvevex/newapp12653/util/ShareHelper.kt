/*
 * Sharing runs in one of two paths chosen by share(). A post without an image or video goes
 * straight to the text chooser. Otherwise a PermissionHelper asks for write-storage access: on
 * grant, download() fetches the file through FileRepository under a fresh Job, copies it into the
 * cache and shares it through the FileProvider; on refusal or download failure the text is shared
 * instead. The host fragment must pass permission results to onRequestPermissionsResult and should
 * call attemptCancelTask when it goes away.
 */
package com.ralvevex.newapp12653.util

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.support.v4.app.Fragment
import android.support.v4.content.FileProvider
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.component.network.repository.FileRepository
import com.ralvevex.newapp12653.model.file.ServerAttachmentType
import com.ralvevex.newapp12653.model.serverattachment.ServerAttachment
import com.ralvevex.newapp12653.model.settings.ShareConfig
import com.ralvevex.newapp12653.model.settings.appbrand.AppBrand
import com.ralvevex.newapp12653.util.permission.OnPermissionDeniedListener
import com.ralvevex.newapp12653.util.permission.OnPermissionGrantedListener
import com.ralvevex.newapp12653.util.permission.PermissionHelper
import kotlinx.coroutines.experimental.Job
import okhttp3.ResponseBody
import java.io.File

/**
 * Shares a text, with the post's image or video attached when it has one: the file is first
 * downloaded (behind the storage permission) into the cache and then sent with the share intent.
 * Without the permission, or when the download fails, only the text is shared.
 */
class ShareHelper(private val fragment: Fragment,
                  private val text: String,
                  private val attachment: ServerAttachment?,
                  private val fileRepository: FileRepository,
                  private val appBrand: AppBrand) {

    /**
     * Job handed to the repository for the latest download; each download() call replaces it, and
     * attemptCancelTask cancels it.
     */
    private var job: Job? = null
    /**
     * Kept between share() and the permission result, because the result arrives later through
     * onRequestPermissionsResult.
     */
    private var permissionHelper: PermissionHelper? = null

    fun share() {
        val fileName = attachment?.fileName
        val type = attachment?.type
        // Falls back to text for a null attachment, a null or empty file name, or any type other
        // than IMAGE and VIDEO, e.g. an attachment of another type with a valid name.
        if (fileName.isNullOrEmpty() || (type != ServerAttachmentType.IMAGE && type != ServerAttachmentType.VIDEO)) {
            shareText()
            return
        }
        permissionHelper = PermissionHelper(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                object : OnPermissionGrantedListener {
                    // fileName was checked as non-empty above, so !! cannot fail here; any type
                    // that is not VIDEO at this point is IMAGE.
                    override fun onPermissionGranted() = download(fileName!!, type == ServerAttachmentType.VIDEO)
                },
                object : OnPermissionDeniedListener {
                    override fun onPermissionDenied() = shareText()
                })
        permissionHelper!!.attemptRequestPermissions(fragment)
    }

    /**
     * Must be forwarded from the fragment's own callback, or neither listener ever runs.
     */
    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        permissionHelper?.onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * Cancels the pending download's job so its callbacks are not meant to run after the screen is
     * gone.
     */
    fun attemptCancelTask() {
        job?.cancel()
        job = null
    }

    private fun download(fileName: String, isVideo: Boolean) {
        val newJob = Job()
        job = newJob
        val onSuccess = { body: ResponseBody ->
            val context = fragment.context
            if (context != null) {
                // Uses external cache when available, internal cache otherwise;
                // FileProvider.getUriForFile only accepts files under paths the provider declares.
                val dir = context.externalCacheDir ?: context.cacheDir
                // Keeps only the last path segment, e.g. "posts/12/a.jpg" becomes "a.jpg"; a name
                // without '/' is used whole.
                val file = File(dir, fileName.substringAfterLast('/'))
                body.byteStream().use { input -> file.outputStream().use { input.copyTo(it) } }
                shareFile(FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, file), if (isVideo) "video/*" else "image/*")
            }
        }
        // The failure code and message are ignored; the user still gets the text share.
        val onFailed = { _: Int, _: String -> shareText() }
        if (isVideo) fileRepository.downloadVideo(fileName, newJob, onSuccess, onFailed)
        else fileRepository.downloadImage(fileName, newJob, onSuccess, onFailed)
    }

    private fun shareText() {
        startChooser(Intent(Intent.ACTION_SEND).setType("text/plain"))
    }

    private fun shareFile(uri: Uri, mimeType: String) {
        startChooser(Intent(Intent.ACTION_SEND).setType(mimeType).putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
    }

    private fun startChooser(intent: Intent) {
        // A detached fragment has no context, so nothing is shown.
        val context = fragment.context ?: return
        // The text goes along as EXTRA_TEXT in both the text-only and the file share.
        intent.putExtra(Intent.EXTRA_TEXT, text)
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.SHARE)))
    }

    companion object {
        /** The FileProvider of the manifest that serves the shared files (res/xml/feed_share_paths). */
        const val FILE_PROVIDER_AUTHORITY = "com.ralvevex.newapp12653.sharefiles"

        /** The feed share link from the app settings with the post id appended, or "" without one. */
        @JvmStatic
        fun getFeedShareLink(shareConfig: ShareConfig, feedId: String): String =
                shareConfig.feed?.let { it + feedId } ?: ""
    }
}
