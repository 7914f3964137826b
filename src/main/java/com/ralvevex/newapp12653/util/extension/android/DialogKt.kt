package com.ralvevex.newapp12653.util.extension.android

import android.app.Dialog
import android.support.annotation.IdRes
import android.view.View

import com.ralvevex.newapp12653.util.extension.ViewFinderDelegate

import kotlin.properties.ReadOnlyProperty

/**
 * Binds a Dialog property to a child view by id through ViewFinderDelegate, which looks the view
 * up on each read.
 */
fun <T : View> Dialog.view(@IdRes id: Int): ReadOnlyProperty<Dialog, T> = ViewFinderDelegate(id)
