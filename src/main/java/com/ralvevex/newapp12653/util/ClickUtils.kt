package com.ralvevex.newapp12653.util

import android.view.View

private const val CLICK_BLOCK_MILLIS = 500L

/** Makes the view unclickable for a short while, so a quick second tap does nothing. */
fun View.preventMultipleClick() {
    isClickable = false
    postDelayed({ isClickable = true }, CLICK_BLOCK_MILLIS)
}

@JvmName("preventMultipleClickOf")
fun preventMultipleClick(view: View) = view.preventMultipleClick()
