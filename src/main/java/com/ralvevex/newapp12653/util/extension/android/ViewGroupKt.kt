/*
 * Inflates a layout with this group as parent so its layout params apply; inflateAndAttach also
 * adds the view, and LayoutInflater then returns the group itself, not the child.
 */
package com.ralvevex.newapp12653.util.extension.android

import android.support.annotation.LayoutRes
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

fun ViewGroup.inflate(@LayoutRes layoutRes: Int): View = LayoutInflater.from(context).inflate(layoutRes, this, false)

fun ViewGroup.inflateAndAttach(@LayoutRes layoutRes: Int): View = LayoutInflater.from(context).inflate(layoutRes, this, true)
