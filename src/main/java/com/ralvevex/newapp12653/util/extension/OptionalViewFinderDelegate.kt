/*
 * A property delegate that looks up a view by id on every read, from whichever supported host owns
 * the property.
 */
package com.ralvevex.newapp12653.util.extension

import android.app.Activity
import android.app.Dialog
import android.support.annotation.IdRes
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class OptionalViewFinderDelegate<T : View>(@IdRes
                                           private val id: Int) : ReadOnlyProperty<Any, T?> {

    /**
     * Uses the host's own findViewById, a Fragment's root view or a ViewHolder's itemView; a
     * missing id gives null, a Fragment without a view throws, and an unsupported host throws
     * IllegalArgumentException. The cast is unchecked, so a wrong T fails only where the value is
     * used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any, property: KProperty<*>) = when (thisRef) {
        is View -> thisRef.findViewById<View>(id)
        is Fragment -> thisRef.view!!.findViewById<View>(id)
        is Activity -> thisRef.findViewById<View>(id)
        is Dialog -> thisRef.findViewById<View>(id)
        is RecyclerView.ViewHolder -> thisRef.itemView.findViewById<View>(id)
        else -> throw IllegalArgumentException("Can't find view. 'ThisRef' has unsupported type")
    } as T?
}
