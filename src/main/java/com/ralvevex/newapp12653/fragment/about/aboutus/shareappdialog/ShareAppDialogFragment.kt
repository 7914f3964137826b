package com.ralvevex.newapp12653.fragment.about.aboutus.shareappdialog

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.provider.MediaStore
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.eventbus.ShareLinkEvent
import com.ralvevex.newapp12653.model.eventbus.ShareQRCodeEvent
import com.ralvevex.newapp12653.util.toast.showErrorToast
import org.greenrobot.eventbus.EventBus

/**
 * Asks how to share the app: as its link (ShareLinkEvent) or as an image of the link
 * (ShareQRCodeEvent with the image's uri). The about screen does the sharing.
 */
class ShareAppDialogFragment : DialogFragment() {

    companion object {
        val TAG = "ShareAppDialogFragment"
        private const val SHARED_URL_EXTRA = "SHARED_URL_EXTRA"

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
            dismiss()
        }
        return AlertDialog.Builder(activity!!).setView(view).create()
    }

    private fun shareImage() {
        val uri = MediaStore.Images.Media.insertImage(activity!!.contentResolver, linkBitmap(), "share", sharedUrl)
        if (uri != null) {
            EventBus.getDefault().post(ShareQRCodeEvent(uri))
        } else {
            showErrorToast(context!!, R.string.SHARE_FAIL)
        }
    }

    private fun linkBitmap(): Bitmap {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.BLACK
            textSize = 32f
        }
        val width = paint.measureText(sharedUrl).toInt() + 64
        val bitmap = Bitmap.createBitmap(maxOf(width, 64), 96, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).apply {
            drawColor(Color.WHITE)
            drawText(sharedUrl, 32f, 60f, paint)
        }
        return bitmap
    }
}
