/*
 * Extension helpers for Android views: visibility toggling, color and gradient backgrounds, a
 * one-shot pre-draw callback, layout direction, finding the hosting Activity, and showing or
 * hiding the soft keyboard. The background helpers that change an existing GradientDrawable call
 * mutate() first, so other views built from the same resource keep their look.
 */
package com.ralvevex.newapp12653.util.extension.android

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.GradientDrawable
import android.support.annotation.ColorInt
import android.support.annotation.ColorRes
import android.support.annotation.IdRes
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewCompat
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.ralvevex.newapp12653.model.settings.brandgradient.BrandGradient
import com.ralvevex.newapp12653.model.settings.brandgradient.colors
import com.ralvevex.newapp12653.util.extension.OptionalViewFinderDelegate
import com.ralvevex.newapp12653.util.extension.ViewFinderDelegate
import kotlin.properties.ReadOnlyProperty

// Write-only: the color resource can't be read back from a view.
fun View.getBackgroundColorRes(): Int {
    throw IllegalAccessException("Can't get textColorRes")
}

fun View.setBackgroundColorRes(@ColorRes colorId: Int) {
    setBackgroundColor(ContextCompat.getColor(context, colorId))
}

fun View.isVisible(): Boolean {
    return visibility == View.VISIBLE
}

/**
 * False maps to GONE rather than INVISIBLE, so the view gives up its layout space; isVisible
 * therefore reports false for both of those states.
 */
fun View.setVisible(value: Boolean) {
    visibility = if (value)
        View.VISIBLE
    else
        View.GONE
}

/**
 * Runs the action once, on the next pre-draw pass, then removes itself. The observer captured at
 * registration can stop being alive, so removal falls back to the view's current observer.
 * Returning true lets that frame draw.
 */
inline fun <T : View> T.doOnPreDraw(crossinline action: (view: T) -> Unit) {
    val vto = viewTreeObserver
    vto.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            action(this@doOnPreDraw)
            if (vto.isAlive)
                vto.removeOnPreDrawListener(this)
            else
                viewTreeObserver.removeOnPreDrawListener(this)
            return true
        }
    })
}

fun <T : View> view(@IdRes id: Int): ReadOnlyProperty<View, T> {
    return ViewFinderDelegate(id)
}

fun <T : View> View.optionalView(@IdRes id: Int): ReadOnlyProperty<View, T?> {
    return OptionalViewFinderDelegate(id)
}

/**
 * The background must already be a GradientDrawable or the cast throws ClassCastException;
 * mutate() gives this view its own drawable state so the color change stays out of other views
 * using the same resource.
 */
fun View.colorizeBackgroundShape(@ColorInt color: Int) {
    (background as GradientDrawable).apply {
        mutate()
        setColor(color)
    }
}

fun View.colorizeBackgroundStroke(color: Int) {
    background.colorizeBackgroundDrawableStroke(color)
}

/**
 * Replaces any background with a new linear GradientDrawable, so no mutate() is needed; the
 * zero-width stroke leaves no border.
 */
fun View.colorizeGradientView(gradient: BrandGradient, orientation: GradientDrawable.Orientation) {
    background = GradientDrawable().apply {
        gradientType = GradientDrawable.LINEAR_GRADIENT
        this.orientation = orientation
        this.colors = gradient.colors()
        setStroke(0, 0)
    }
}

fun View.colorizeBackgroundGradientView(gradient: BrandGradient) {
    (background as GradientDrawable).apply {
        mutate()
        this.colors = gradient.colors()
    }
}

fun View.isRtl(): Boolean {
    return ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL
}

fun View.getActivity(): Activity {
    var context: Context? = this.context
    // Walks the baseContext chain of ContextWrappers until an Activity turns up; a chain ending in
    // a non-wrapper or null context throws.
    while (context is ContextWrapper) {
        if (context is Activity) {
            return context
        }
        context = context.baseContext
    }
    throw IllegalStateException("View isn't attached to the activity")
}

/** Focuses this view and opens the soft keyboard for it. */
fun View.showKeyboard() {
    requestFocus()
    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

fun TextView.setTextColorRes(@ColorRes colorId: Int) {
    setTextColor(ContextCompat.getColor(context, colorId))
}

/** Closes the soft keyboard opened for this view's window. */
fun View.hideKeyboard() {
    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
}
