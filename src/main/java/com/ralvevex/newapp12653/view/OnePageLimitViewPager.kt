package com.ralvevex.newapp12653.view

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet

/** A ViewPager that keeps only the neighbouring page alive on each side. */
class OnePageLimitViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {
    init {
        offscreenPageLimit = 1
    }
}
