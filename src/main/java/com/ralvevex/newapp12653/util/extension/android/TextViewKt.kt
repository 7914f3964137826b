/*
 * TextView helpers that set the text color from a resource, turn URLs, emails and phone-like digit
 * runs into links, and read the text trimmed.
 */
package com.ralvevex.newapp12653.util.extension.android

import android.support.annotation.ColorRes
import android.support.v4.content.ContextCompat
import android.text.util.Linkify
import android.widget.TextView

import java.util.regex.Pattern

/**
 * Write-only in practice: reading this property throws IllegalAccessException.
 */
var TextView.textColorRes: Int
    get() = throw IllegalAccessException("Can't get textColorRes")
    set(@ColorRes colorId: Int) = setTextColor(ContextCompat.getColor(context, colorId))

fun TextView.makeTextViewWithHyperlink() {
    Linkify.addLinks(this, Linkify.ALL)
    // Runs after Linkify.ALL, because the mask form clears existing URL spans. Example:
    // "+12345678901" matches and links to tel:+12345678901.
    Linkify.addLinks(this, PHONE_NUMBER_PATTERN, TEL_SCHEME, null, { match, _ -> match.group() })
}

private const val TEL_SCHEME = "tel:"

private val PHONE_NUMBER_PATTERN = Pattern.compile("[+]?[0-9]{10,13}")

/** The text without leading and trailing blanks. */
fun TextView.trimmedText(): String = text.toString().trim()
