/*
 * Invokes the callback on every scroll event once the last visible adapter position reaches the
 * final item. It works only with linear or staggered grid layout managers.
 */
package com.ralvevex.newapp12653.recycler

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager

class RecyclerOverScrollListener(
        private val layoutManager: RecyclerView.LayoutManager,
        private val onOverScrollListener: () -> Unit) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        val totalItemCount = layoutManager.itemCount
        val lastVisibleItem = getLastVisiblePosition(layoutManager)

        // With 20 items, it fires once position 19 is visible. With zero items, -1 >= -1 holds, so
        // it also fires.
        if (lastVisibleItem >= totalItemCount - 1) {
            onOverScrollListener()
        }
    }

    /**
     * Staggered grids report one last position per span, and the largest is used. Any other
     * manager throws on the first scroll, not when the listener is built.
     */
    private fun getLastVisiblePosition(layoutManager: RecyclerView.LayoutManager): Int {
        return when (layoutManager) {
            is LinearLayoutManager -> layoutManager.findLastVisibleItemPosition()
            is StaggeredGridLayoutManager -> layoutManager.findLastVisibleItemPositions(null).max()!!
            else -> throw IllegalArgumentException("Only LinearLayoutManager and StaggeredGridLayoutManager are supported yet. But got ${layoutManager::class.java.simpleName}")
        }
    }
}
