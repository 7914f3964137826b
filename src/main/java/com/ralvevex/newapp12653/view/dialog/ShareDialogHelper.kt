/*
 * Shows a share prompt. Its positive button records the share in MarketingPopupConfig, then opens
 * a system chooser for a plain-text send of shareText. "Later" only dismisses. Both buttons are
 * tinted with brandColor after the dialog is shown.
 */
package com.ralvevex.newapp12653.view.dialog

import android.app.Activity
import android.content.Intent
import android.support.annotation.ColorInt
import android.support.v7.app.AlertDialog
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.component.stat.MarketingPopupConfig

/**
 * Asks the user to share the app; sharing sends shareText to the chosen app and is remembered,
 * so the dialog isn't offered again.
 */
class ShareDialogHelper(private val activity: Activity, private val marketingPopupConfig: MarketingPopupConfig,
                        @ColorInt private val brandColor: Int, private val shareText: String) {

    fun show() {
        val dialog = AlertDialog.Builder(activity).apply {
            setTitle(R.string.SHARE_APP_TITLE)
            setMessage(R.string.SHARE_APP_MESSAGE)
            setPositiveButton(R.string.SHARE) { _, _ ->
                marketingPopupConfig.setIsSharedTrue()
                val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, shareText)
                // The chooser makes the user pick a target each time and is titled with the same
                // SHARE string as the button.
                activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.SHARE)))
            }
            setNegativeButton(R.string.LATER, null)
        }.show()
        // The buttons only exist after show(), hence the tint comes here.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(brandColor)
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextColor(brandColor)
    }
}
