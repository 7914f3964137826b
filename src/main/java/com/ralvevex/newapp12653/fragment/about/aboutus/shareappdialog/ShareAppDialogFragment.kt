/*
 * The dialog shows the shared link and two buttons, and either button dismisses the dialog after
 * its action. For the image, the link is encoded into a 512 by 512 QR matrix and copied pixel by
 * pixel into a Bitmap. The Bitmap is written as a PNG to a fixed file in the cache directory and
 * turned into a content uri through FileProvider; only that uri travels in the event.
 */
package com.ralvevex.newapp12653.fragment.about.aboutus.shareappdialog

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.content.FileProvider
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.eventbus.ShareLinkEvent
import com.ralvevex.newapp12653.model.eventbus.ShareQRCodeEvent
import com.ralvevex.newapp12653.util.ShareHelper
import com.ralvevex.newapp12653.util.toast.showErrorToast
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import org.greenrobot.eventbus.EventBus
import java.io.File

/**
 * Asks how to share the app: as its link (ShareLinkEvent) or as a QR code of the link, written
 * to the cache (ShareQRCodeEvent with the image's uri). The about screen does the sharing.
 */
class ShareAppDialogFragment : DialogFragment() {

    companion object {
        val TAG = "ShareAppDialogFragment"
        private const val SHARED_URL_EXTRA = "SHARED_URL_EXTRA"
        private const val QR_CODE_SIZE = 512

        /**
         * The link is kept in the arguments bundle, so it is still there when the system recreates
         * the fragment.
         */
        fun newInstance(sharedUrl: String?) = ShareAppDialogFragment().apply {
            arguments = Bundle().apply { putString(SHARED_URL_EXTRA, sharedUrl) }
        }
    }

    private val sharedUrl: String by lazy { arguments?.getString(SHARED_URL_EXTRA) ?: "" }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = activity!!.layoutInflater.inflate(R.layout.dialog_share_app, null)
        view.findViewById<TextView>(R.id.shared_url_tv).text = sharedUrl
        view.findViewById<View>(R.id.share_link_btn).setOnClickListener {
            EventBus.getDefault().post(ShareLinkEvent())
            dismiss()
        }
        view.findViewById<View>(R.id.share_image_btn).setOnClickListener {
            shareImage()
            // The image is written and its event posted before the dialog is dismissed.
            dismiss()
        }
        return AlertDialog.Builder(activity!!).setView(view).create()
    }

    private fun shareImage() {
        try {
            // Because the file name is fixed, each share overwrites the previous image.
            val file = File(context!!.cacheDir, "share_app_qr.png")
            file.outputStream().use { qrCodeBitmap().compress(Bitmap.CompressFormat.PNG, 100, it) }
            // The authority has to match a FileProvider configured to cover the cache directory;
            // otherwise getUriForFile throws, and the catch below handles it.
            val uri = FileProvider.getUriForFile(context!!, ShareHelper.FILE_PROVIDER_AUTHORITY, file)
            EventBus.getDefault().post(ShareQRCodeEvent(uri.toString()))
        } catch (e: Exception) {
            showErrorToast(context!!, R.string.SHARE_FAIL)
        }
    }

    private fun qrCodeBitmap(): Bitmap {
        val matrix = QRCodeWriter().encode(sharedUrl, BarcodeFormat.QR_CODE, QR_CODE_SIZE, QR_CODE_SIZE)
        val pixels = IntArray(QR_CODE_SIZE * QR_CODE_SIZE) {
            // The pixel array is row-major while BitMatrix.get takes (x, y), so index it has
            // column it % 512 and row it / 512. For example, index 513 is column 1, row 1.
            if (matrix[it % QR_CODE_SIZE, it / QR_CODE_SIZE]) Color.BLACK else Color.WHITE
        }
        return Bitmap.createBitmap(pixels, QR_CODE_SIZE, QR_CODE_SIZE, Bitmap.Config.ARGB_8888)
    }
}
