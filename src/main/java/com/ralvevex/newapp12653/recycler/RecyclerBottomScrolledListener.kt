/*
 * Calls the listener on every scroll event while the list's last item is on screen, so it can fire
 * many times during one scroll.
 */
package com.ralvevex.newapp12653.recycler

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

class RecyclerBottomScrolledListener(private val layoutManager: LinearLayoutManager,
                                     private val listener: BottomScrolledListener) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val visibleItemCount: Int = layoutManager.childCount
        val totalItemCount = layoutManager.itemCount
        val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
        // For example, 5 children from position 15 with 20 items gives 20 >= 20. An empty list
        // gives -1 + 0 >= 0, which is false.
        if (visibleItemCount + firstVisibleItem >= totalItemCount) {
            listener.onScrolled()
        }
    }

    interface BottomScrolledListener {
        fun onScrolled()
    }
}
