/*
 * Adds the vertical_item_space dimension as a bottom offset to each item except the one at the
 * last adapter position, so no gap trails the list; with a null context the gap is 0.
 */
package com.ralvevex.newapp12653.recycler.decoration

import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import com.ralvevex.newapp12653.R

/**
 * Puts a fixed gap below every item except the last one.
 */
class VerticalSpaceItemDecoration(context: Context?) : RecyclerView.ItemDecoration() {

    private val space = context?.resources?.getDimensionPixelSize(R.dimen.vertical_item_space) ?: 0

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) != state.itemCount - 1) {
            outRect.bottom = space
        }
    }
}
