/*
 * Fragment helpers for binding views by id, showing typed toasts and casting the fragment to
 * another type. The view delegates search the fragment's root view. The toast helpers need an
 * attached fragment, because they dereference context with !!.
 */
package com.ralvevex.newapp12653.util.extension.android

import android.support.annotation.IdRes
import android.support.annotation.StringRes
import android.support.v4.app.Fragment
import android.view.View

import com.ralvevex.newapp12653.util.extension.OptionalViewFinderDelegate
import com.ralvevex.newapp12653.util.extension.ViewFinderDelegate
import com.ralvevex.newapp12653.util.toast.ToastType
import com.ralvevex.newapp12653.util.toast.showToast

import kotlin.properties.ReadOnlyProperty

fun <T : View> Fragment.view(@IdRes id: Int): ReadOnlyProperty<Fragment, T> = ViewFinderDelegate(id)

/**
 * Returns a delegate through OptionalViewFinderDelegate whose property type is nullable, T?.
 */
fun <T : View> Fragment.optionalView(@IdRes id: Int): ReadOnlyProperty<Fragment, T?> = OptionalViewFinderDelegate(id)

fun Fragment.showInfoToast(message: String) = showToast(this.context!!, message, ToastType.INFO)

fun Fragment.showSuccessToast(@StringRes messageId: Int) = showToast(this.context!!, messageId, ToastType.SUCCESS)

@Suppress("UNCHECKED_CAST")
fun <T> Fragment.castFragment(castType: Class<T>): T {
    try {
        return this as T
    } catch (e: ClassCastException) {
        throw ClassCastException("Fragment $this must implement ${castType.simpleName}")
    }
}
