/*
 * Builds agreement sentences in which the terms and privacy-policy phrases are tappable links, and
 * sets them on a TextView. Both public functions compose the text with appendLink. Taps open
 * TermsAndConditionsFragment, where the flag chooses the privacy policy (true) or the terms
 * (false).
 */
package com.ralvevex.newapp12653.util

import android.support.v4.app.FragmentManager
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.NavigationController
import com.ralvevex.newapp12653.fragment.TermsAndConditionsFragment

private fun SpannableStringBuilder.appendLink(text: String, color: Int, onClick: () -> Unit): SpannableStringBuilder {
    // Read before append, so the span covers just the appended text: on "Agree " (6 chars),
    // appending "Terms" spans 6 to 11.
    val start = length
    append(text)
    setSpan(object : ClickableSpan() {
        override fun onClick(widget: View) = onClick()
        // Draws the link underlined in the given colour rather than the theme's link colour.
        override fun updateDrawState(ds: TextPaint) {
            ds.color = color
            ds.isUnderlineText = true
        }
    }, start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return this
}

private fun showTermsDialog(fragmentManager: FragmentManager, isPrivacyPolicy: Boolean) {
    TermsAndConditionsFragment.newInstance(isPrivacyPolicy).show(fragmentManager, TermsAndConditionsFragment.TAG)
}

/**
 * "By continuing you agree to <terms> and <privacy policy>". The terms link opens the app's terms
 * PDF when there is a file and a navigation controller, else the terms dialog.
 */
fun setPrivacySpannable(textView: TextView, fragmentManager: FragmentManager, linkColor: Int,
                        termsFileName: String?, termsText: String?,
                        navigationController: NavigationController?) {
    val res = textView.resources
    // A null or empty custom title falls back to TERMS_OF_USE. The same title also names the PDF
    // screen.
    val termsTitle = if (termsText.isNullOrEmpty()) res.getString(R.string.TERMS_OF_USE) else termsText!!
    val text = SpannableStringBuilder(res.getString(R.string.SUBMIT_AGREE)).append(" ")
            .appendLink(termsTitle, linkColor) {
                // Checked at tap time; the PDF route needs both a file name and a controller.
                if (!termsFileName.isNullOrEmpty() && navigationController != null) {
                    navigationController.goPdfView(termsFileName!!, termsTitle)
                } else {
                    showTermsDialog(fragmentManager, false)
                }
            }
            .append(" ").append(res.getString(R.string.AND)).append(" ")
            .appendLink(res.getString(R.string.PRIVACY_POLICY), linkColor) { showTermsDialog(fragmentManager, true) }
    textView.text = text
    // Without LinkMovementMethod, the ClickableSpans are drawn but ignore taps.
    textView.movementMethod = LinkMovementMethod.getInstance()
}

/** "I agree with <terms and conditions> and <privacy policy>", each opening its dialog. */
fun setTermsAndPrivacySpannable(textView: TextView, fragmentManager: FragmentManager, linkColor: Int) {
    val res = textView.resources
    val text = SpannableStringBuilder(res.getString(R.string.I_AGREE_WITH)).append(" ")
            .appendLink(res.getString(R.string.TERMS_AND_CONDITIONS), linkColor) { showTermsDialog(fragmentManager, false) }
            .append(" ").append(res.getString(R.string.AND)).append(" ")
            .appendLink(res.getString(R.string.PRIVACY_POLICY), linkColor) { showTermsDialog(fragmentManager, true) }
    textView.text = text
    textView.movementMethod = LinkMovementMethod.getInstance()
}
