/*
 * Keeps an AdapterDataObserver on the current adapter. After every change the observer reports, it
 * recomputes whether the list is empty and toggles this view and the optional empty view in
 * opposite directions.
 */
package com.ralvevex.newapp12653.view

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View

/**
 * A RecyclerView that shows its empty view instead of itself while its adapter holds no items.
 */
class RecyclerViewWithEmptyPlaceholder @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RecyclerView(context, attrs, defStyleAttr) {

    private var emptyView: View? = null

    private val observer = object : AdapterDataObserver() {
        override fun onChanged() = checkIfEmpty()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = checkIfEmpty()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = checkIfEmpty()
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        // The observer moves from the old adapter to the new one, so changes in a replaced adapter
        // no longer toggle the views.
        getAdapter()?.unregisterAdapterDataObserver(observer)
        super.setAdapter(adapter)
        adapter?.registerAdapterDataObserver(observer)
        checkIfEmpty()
    }

    fun setEmptyView(view: View) {
        emptyView = view
        checkIfEmpty()
    }

    private fun checkIfEmpty() {
        val empty = adapter == null || adapter!!.itemCount == 0
        emptyView?.visibility = if (empty) View.VISIBLE else View.GONE
        // Without an empty view the list stays visible even when empty. INVISIBLE keeps the list's
        // place in the layout: with 0 items and an empty view set, the empty view is shown and the
        // list is invisible.
        visibility = if (empty && emptyView != null) View.INVISIBLE else View.VISIBLE
    }
}
