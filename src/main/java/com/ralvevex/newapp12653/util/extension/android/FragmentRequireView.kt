package com.ralvevex.newapp12653.util.extension.android

import android.support.v4.app.Fragment
import android.view.View

/**
 * The fragment's view; throws when it has none (support library 28 has no Fragment.requireView).
 */
fun Fragment.requireView(): View = view ?: throw IllegalStateException("Fragment $this did not return a View")
