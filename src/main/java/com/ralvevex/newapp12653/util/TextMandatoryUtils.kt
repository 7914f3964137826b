/*
 * Marks form fields as required by appending " *". Input layouts get it in their hint. Labels get
 * it as a coloured span on the star alone. Every function first checks whether the mark is already
 * there, so calling it again on the same view adds nothing.
 */
package com.ralvevex.newapp12653.util

import android.graphics.Color
import android.support.design.widget.TextInputLayout
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView

/**
 * The mark includes its leading space; the already-marked checks compare against this full string.
 */
private const val MANDATORY_MARK = " *"

/** Adds " *" to the hint of each input layout. */
fun showInputsLayoutAsMandatory(vararg layouts: TextInputLayout?) {
    layouts.forEach { layout ->
        val hint = layout?.hint?.toString() ?: return@forEach
        // Null layouts and layouts without a hint are skipped, and a hint already ending in " *"
        // is left as is, so marks never stack.
        if (!hint.endsWith(MANDATORY_MARK)) layout.hint = hint + MANDATORY_MARK
    }
}

/** Adds a red " *" after each label. */
fun showTextViewsAsMandatoryRed(vararg textViews: TextView) = markMandatory(Color.RED, textViews)

/** Adds a black " *" after each label. */
fun showTextViewsAsMandatoryBlack(vararg textViews: TextView) = markMandatory(Color.BLACK, textViews)

private fun markMandatory(color: Int, textViews: Array<out TextView>) {
    textViews.forEach {
        // Skips labels already marked, so repeated calls don't produce "Name * *".
        if (it.text.endsWith(MANDATORY_MARK)) return@forEach
        val text = SpannableStringBuilder(it.text).append(MANDATORY_MARK)
        // Colours only the appended mark, e.g. "Name" becomes "Name *" of length 6, with the span
        // covering 4 to 6.
        text.setSpan(ForegroundColorSpan(color), text.length - MANDATORY_MARK.length, text.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        it.text = text
    }
}
