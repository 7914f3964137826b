/*
 * Calls the listener on scroll events when the last visible position plus the visible child count
 * reaches the item count.
 */
package com.ralvevex.newapp12653.recycler

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

class RecyclerTopScrolledListener(private val layoutManager: LinearLayoutManager,
                                  private val listener: TopScrolledListener) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val visibleItemCount: Int = layoutManager.childCount
        val totalItemCount = layoutManager.itemCount
        // This holds the last visible position. With 20 items and 5 children, it fires from
        // position 15 (20 >= 20). At position 4 it does not fire (9 < 20).
        val firstVisibleItem = layoutManager.findLastVisibleItemPosition()
        if (visibleItemCount + firstVisibleItem >= totalItemCount) {
            listener.onScrolled()
        }
    }

    interface TopScrolledListener {
        fun onScrolled()
    }
}
