/*
 * Activity helpers for view binding, screen metrics, casting to another type, soft-keyboard
 * control and layout direction, plus a Context property that finds the Activity behind a context.
 * Each function reads or sets the receiver's window, resources or system services and keeps no
 * state of its own.
 */
@file:JvmName("ActivityKt")

package com.ralvevex.newapp12653.util.extension.android

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Point
import android.support.annotation.IdRes
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

import com.ralvevex.newapp12653.util.extension.ViewFinderDelegate

import kotlin.properties.ReadOnlyProperty

fun <T : View> Activity.view(@IdRes id: Int): ReadOnlyProperty<Activity, T> = ViewFinderDelegate(id)

/**
 * getRealSize counts the whole display including system bars, so this can be larger than
 * getScreenWidth, which uses getSize.
 */
fun Activity.displayWidth(): Int {
    val point = Point()
    windowManager.defaultDisplay.getRealSize(point)
    return point.x
}

@Suppress("UNCHECKED_CAST")
fun <T> Activity.castActivity(castType: Class<T>): T {
    try {
        return this as T
    } catch (e: ClassCastException) {
        throw ClassCastException("Activity $this must implement ${castType.simpleName}")
    }
}

fun Activity.getScreenSize(): Point {
    val display = windowManager.defaultDisplay
    val point = Point()
    display.getSize(point)
    return point
}

fun Activity.getScreenWidth() = getScreenSize().x

fun Activity.hideKeyboard() {
    // With no focused view there is no window token to pass, so the keyboard is left as it is.
    currentFocus?.let {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(it.windowToken, 0)
    }
}

/**
 * STATE_HIDDEN keeps the keyboard closed on entry, and ADJUST_PAN shifts the window instead of
 * resizing it.
 */
fun Activity.setInputHiddenAdjustPan() =
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

fun Activity.setInputAdjustResize() =
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

fun Activity.isRtl(): Boolean
        = resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

/**
 * The activity behind this context, looking through context wrappers; null when there is none.
 */
val Context.activity: Activity?
    get() {
        var context: Context? = this
        // Example: a ContextThemeWrapper around an Activity unwraps once to that Activity. An
        // Application's base context is not a wrapper, so the loop ends and null is returned.
        while (context is ContextWrapper) {
            if (context is Activity) return context
            context = context.baseContext
        }
        return null
    }
