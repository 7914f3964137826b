package com.ralvevex.newapp12653.view

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet

/** A TextView that never scrolls its text, so growing or shrinking maxLines keeps the first line on top. */
class NoScrollTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : AppCompatTextView(context, attrs, defStyleAttr) {

    override fun scrollTo(x: Int, y: Int) {}
}
