/*
 * Starts external activities for calls, mail, sharing, maps and web links. Every launch goes
 * through startSafely, which shows an error toast instead of crashing when no app handles the
 * intent. The fragment-based helpers do nothing when the fragment has no context.
 */
package com.ralvevex.newapp12653.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v4.app.Fragment
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.util.toast.showErrorToast
import java.util.Locale

/**
 * Only ActivityNotFoundException is caught; other exceptions from startActivity reach the caller.
 */
private fun Context.startSafely(intent: Intent) {
    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        showErrorToast(this, R.string.NO_APP_TO_OPEN)
    }
}

/** Dials the number (the caller holds CALL_PHONE). */
fun startCallPhone(fragment: Fragment, phone: String) {
    fragment.context?.startSafely(Intent(Intent.ACTION_CALL, Uri.parse("tel:$phone")))
}

/** Opens a mail app addressed to the e-mail. */
fun startSendingEmail(fragment: Fragment, email: String?) {
    // A null e-mail gives a bare "mailto:", leaving the address for the user to type.
    val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:${email ?: ""}"))
    fragment.context?.startSafely(Intent.createChooser(intent, fragment.getString(R.string.EMAIL)))
}

fun startShareTextIntent(context: Context, text: String?) {
    val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
    context.startSafely(Intent.createChooser(intent, context.getString(R.string.SHARE)))
}

fun startShareImageIntent(context: Context, imageUri: String) {
    val intent = Intent(Intent.ACTION_SEND).setType("image/*")
            .putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUri))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    context.startSafely(Intent.createChooser(intent, context.getString(R.string.SHARE)))
}

/** Opens a maps application at the point. */
fun openMapApplication(fragment: Fragment, zoom: Float, latitude: Double, longitude: Double) {
    // Locale.US keeps the decimal separator a dot. zoom is truncated, so 14.7 becomes z=14. The q
    // part repeats the point so that map apps drop a pin there.
    val uri = String.format(Locale.US, "geo:%f,%f?z=%d&q=%f,%f", latitude, longitude, zoom.toInt(), latitude, longitude)
    fragment.context?.startSafely(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
}

fun Context.openUrl(url: String?) {
    if (url.isNullOrEmpty()) return
    val fullUrl = if (url!!.startsWith("http://") || url.startsWith("https://")) url else "http://$url"
    startSafely(Intent(Intent.ACTION_VIEW, Uri.parse(fullUrl)))
}
