/*
 * While enabled, listens to every global layout of the window's decor view and sets the content's
 * bottom padding to its original value plus the height hidden below the visible frame. enable and
 * disable ignore repeated calls, and disable restores the original padding.
 */
package com.ralvevex.newapp12653.util

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * Keeps the content view above the soft keyboard: while enabled, the bottom padding of content
 * follows the part of the window the keyboard covers.
 */
class AdjustKeyboardUtil(activity: Activity, private val content: View) {

    private val decorView: View = activity.window.decorView
    /**
     * Captured once at construction, so padding set elsewhere later is overwritten.
     */
    private val initialPaddingBottom = content.paddingBottom
    private var enabled = false

    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val visible = Rect()
        decorView.getWindowVisibleDisplayFrame(visible)
        // Example: a root of 2000 px with a visible bottom of 1200 px gives 800 px covered. A
        // negative value is clamped to 0 below.
        val covered = decorView.rootView.height - visible.bottom
        val paddingBottom = initialPaddingBottom + maxOf(covered, 0)
        // Skipping an unchanged padding avoids another layout pass, which would fire this listener
        // again.
        if (content.paddingBottom != paddingBottom) {
            content.setPadding(content.paddingLeft, content.paddingTop, content.paddingRight, paddingBottom)
        }
    }

    fun enable() {
        if (enabled) return
        enabled = true
        decorView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    fun disable() {
        if (!enabled) return
        enabled = false
        decorView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        content.setPadding(content.paddingLeft, content.paddingTop, content.paddingRight, initialPaddingBottom)
    }
}
