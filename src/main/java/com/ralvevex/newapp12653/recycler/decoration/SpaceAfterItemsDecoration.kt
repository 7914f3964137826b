/*
 * Adds bottom spacing below the items of the final row of a list or grid, so the last row does not
 * sit flush against the end; every other item's offsets stay unchanged.
 */
package com.ralvevex.newapp12653.recycler.decoration

import android.graphics.Rect
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

class SpaceAfterItemsDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // GridLayoutManager is checked before LinearLayoutManager because it extends it; any other
        // layout manager throws.
        val spanCount = when (parent.layoutManager) {
            is GridLayoutManager -> (parent.layoutManager as GridLayoutManager).spanCount
            is LinearLayoutManager -> 1
            else -> throw IllegalArgumentException("Unsupported layoutManager type: ${parent.layoutManager!!.javaClass.name}")
        }
        // E.g. 7 items in 3 spans leave 1 item in the last row, while 6 items give 0, which stands
        // for a full row of 3.
        var itemsInRow = state.itemCount % spanCount
        if (itemsInRow == 0) itemsInRow = spanCount
        // Items of the last row get the space below them
        if (parent.getChildAdapterPosition(view) >= (state.itemCount - itemsInRow)) {
            outRect.bottom = space
            outRect.top = 0
        }
    }
}
