package com.ralvevex.newapp12653.recycler.decoration

import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import com.ralvevex.newapp12653.R

/**
 * Horizontal booking lists (staff, dates, times): an edge margin before the first item and after
 * the last one, and a half gap on each side between items.
 */
class BookingSubstanceSpaceItemDecoration(context: Context?) : RecyclerView.ItemDecoration() {

    private val edge = context?.resources?.getDimensionPixelSize(R.dimen.booking_list_edge_space) ?: 0
    private val half = (context?.resources?.getDimensionPixelSize(R.dimen.horizontal_item_space) ?: 0) / 2

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.left = if (position == 0) edge else half
        outRect.right = if (position == state.itemCount - 1) edge else half
    }
}
