package com.ralvevex.newapp12653.recycler.decoration

import android.graphics.Rect
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Counterpart of SpaceAfterItemsDecoration: items of the first row get the space above them.
 */
class SpaceBeforeItemsDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        if (parent.getChildAdapterPosition(view) in 0 until spanCount) {
            outRect.top = space
        }
    }
}
