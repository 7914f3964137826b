/*
 * Tints drawables, calling mutate first so the change does not reach other drawables that share
 * the same constant state.
 */
package com.ralvevex.newapp12653.util.extension.android

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

/**
 * Throws ClassCastException unless the receiver is a GradientDrawable; the stroke is 2 pixels
 * wide.
 */
fun Drawable.colorizeBackgroundDrawableStroke(color: Int) {
    val drawable = this as GradientDrawable
    drawable.mutate()
    drawable.setStroke(2, color)
}

fun Drawable.colorizeDrawable(color: Int) {
    mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN)
}
