package com.ralvevex.newapp12653.util.extension.view

import android.support.v4.widget.SwipeRefreshLayout

/**
 * Stops the spinner and drops its drawing cache and animation, so a screen that goes away doesn't
 * leave a spinner behind.
 */
fun SwipeRefreshLayout.destroy() {
    isRefreshing = false
    destroyDrawingCache()
    clearAnimation()
}
