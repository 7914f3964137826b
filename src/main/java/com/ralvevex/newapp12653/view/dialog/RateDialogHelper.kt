/*
 * Builds and shows a rating prompt with two buttons. The positive button records the rating in
 * MarketingPopupConfig and then sends the user to the app's store listing, trying the store app
 * first and the web page second. The negative button only dismisses. Both buttons are tinted with
 * brandColor once the dialog is on screen.
 */
package com.ralvevex.newapp12653.view.dialog

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.support.annotation.ColorInt
import android.support.v7.app.AlertDialog
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.component.stat.MarketingPopupConfig

/**
 * Asks the user to rate the app; rating opens the app's store page and is remembered, so the
 * dialog isn't offered again.
 */
class RateDialogHelper(private val activity: Activity, private val marketingPopupConfig: MarketingPopupConfig,
                       @ColorInt private val brandColor: Int) {

    fun show() {
        val dialog = AlertDialog.Builder(activity).apply {
            setTitle(R.string.RATE_APP_TITLE)
            setMessage(R.string.RATE_APP_MESSAGE)
            setPositiveButton(R.string.RATE) { _, _ ->
                marketingPopupConfig.setIsRatedTrue()
                // The rating is stored before the store is opened, so it stays recorded even if
                // opening the listing then fails.
                openStorePage()
            }
            setNegativeButton(R.string.LATER, null)
        }.show()
        // AlertDialog creates its buttons only when shown, so the tint has to come after show();
        // the ?. skips a button that getButton returns as null.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(brandColor)
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextColor(brandColor)
    }

    private fun openStorePage() {
        val packageName = activity.packageName
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
        }
    }
}
