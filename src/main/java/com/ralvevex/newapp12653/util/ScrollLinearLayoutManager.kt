package com.ralvevex.newapp12653.util

import android.content.Context
import android.support.v7.widget.LinearLayoutManager

/** A LinearLayoutManager whose scrolling can be switched off (e.g. while an image is zoomed). */
class ScrollLinearLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean)
    : LinearLayoutManager(context, orientation, reverseLayout) {

    private var isScrollEnabled = true

    fun setScrollEnabled(enabled: Boolean) {
        isScrollEnabled = enabled
    }

    override fun canScrollHorizontally(): Boolean = isScrollEnabled && super.canScrollHorizontally()

    override fun canScrollVertically(): Boolean = isScrollEnabled && super.canScrollVertically()
}
