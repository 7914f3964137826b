/*
 * Stacks a progress circle and a text taken from view_placeholder. showProgress and showText each
 * hide one and show the other, so only one of them is visible after either call.
 */
package com.ralvevex.newapp12653.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.github.rahatarmanahmed.cpv.CircularProgressView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.util.extension.android.setVisible

/**
 * Empty-list placeholder: a progress circle while the first page loads, then (showText) the
 * "nothing here yet" text.
 */
class PlaceholderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Both are looked up once in init and are switched only by visibility, never removed.
     */
    private val progress: CircularProgressView
    private val text: TextView

    init {
        inflate(context, R.layout.view_placeholder, this)
        progress = findViewById(R.id.placeholder_progress)
        text = findViewById(R.id.placeholder_text)
    }

    /**
     * Tints only the progress circle; the text keeps its layout colour.
     */
    fun setColor(color: Int) {
        progress.setColor(color)
    }

    fun showText() {
        progress.setVisible(false)
        text.setVisible(true)
    }

    fun showProgress() {
        text.setVisible(false)
        progress.setVisible(true)
    }
}
