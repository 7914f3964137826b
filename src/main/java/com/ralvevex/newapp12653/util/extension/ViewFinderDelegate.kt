/*
 * A property delegate that finds a child view by id in the property's owner, which can be a View,
 * a support Fragment, an Activity, a Dialog or a RecyclerView ViewHolder. getValue picks where to
 * search from the owner's type. It throws IllegalArgumentException for any other owner type, and
 * NullPointerException when the id is absent. In that second case getErrorMessage names the id by
 * its resource name when the owner's resources are reachable.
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

class ViewFinderDelegate<T : View>(@IdRes private val id: Int) : ReadOnlyProperty<Any, T> {

    private var currentView: T? = null

    /**
     * Each read repeats findViewById; currentView only keeps the latest result, so a view replaced
     * in the layout is found on the next access.
     */
    override fun getValue(thisRef: Any, property: KProperty<*>): T {
        currentView = when (thisRef) {
            is View -> thisRef.findViewById(id) as T?
            is Fragment -> thisRef.view!!.findViewById(id) as T?
            is Activity -> thisRef.findViewById(id) as T?
            is Dialog -> thisRef.findViewById(id) as T?
            is RecyclerView.ViewHolder -> thisRef.itemView.findViewById(id) as T?
            else -> throw IllegalArgumentException("Can't find view. 'ThisRef' has unsupported type")
        }
        return currentView ?: throw NullPointerException(getErrorMessage(thisRef))
    }

    // Uses the resource name of the id when resources of the owner are reachable
    private fun getErrorMessage(thisRef: Any): String {
        val resources = when (thisRef) {
            is View -> thisRef.resources
            is Fragment -> thisRef.view!!.resources
            is Activity -> thisRef.resources
            is Dialog -> thisRef.context.resources
            is RecyclerView.ViewHolder -> thisRef.itemView.resources
            else -> null
        }
        return "View not found, ${resources?.let { "R.id.${it.getResourceName(id)}" } ?: "id = $id"}"
    }
}
