/*
 * Binds ViewHolder properties to views under itemView by id. view returns the concrete
 * ViewFinderDelegate type, while optionalView exposes only a ReadOnlyProperty typed as T?.
 */
package com.ralvevex.newapp12653.util.extension.android

import android.support.annotation.IdRes
import android.support.v7.widget.RecyclerView
import android.view.View

import com.ralvevex.newapp12653.util.extension.OptionalViewFinderDelegate
import com.ralvevex.newapp12653.util.extension.ViewFinderDelegate

import kotlin.properties.ReadOnlyProperty

fun <T: View> RecyclerView.ViewHolder.view(@IdRes id: Int): ViewFinderDelegate<T> = ViewFinderDelegate(id)

fun <T: View> RecyclerView.ViewHolder.optionalView(@IdRes id: Int): ReadOnlyProperty<RecyclerView.ViewHolder, T?> = OptionalViewFinderDelegate(id)
