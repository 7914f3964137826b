/*
 * A FrameLayout that inflates its own search layout and drives it through open() and close().
 * open() shows the view, fades it in, focuses the input and raises the keyboard. close() clears
 * the text, hides the keyboard and fades out before the view goes GONE. isOpen guards both, so
 * repeated calls do nothing and the open-state listener fires once per change. Each text edit
 * flows from the input's watcher to the text listener.
 */
package com.ralvevex.newapp12653.view

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.util.extension.android.hideKeyboard
import com.ralvevex.newapp12653.util.extension.android.showKeyboard
import com.ralvevex.newapp12653.util.listener.SimpleTextWatcher

/**
 * A search bar laid over the toolbar: hidden until open(), fades in with the keyboard; the back
 * button clears and closes it. Text changes and open/close are reported to the listeners.
 */
class AnimatedSearchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val ANIMATION_DURATION = 200L
    }

    private val input: EditText
    private var onTextChange: ((String) -> Unit)? = null
    private var onOpenStateChanged: ((Boolean) -> Unit)? = null

    /**
     * Only open() and close() change it, so it always matches the last reported open state.
     */
    var isOpen = false
        private set

    init {
        inflate(context, R.layout.view_animated_search, this)
        input = findViewById(R.id.search_et)
        findViewById<View>(R.id.search_close_iv).setOnClickListener { close() }
        input.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                onTextChange?.invoke(s.toString())
            }
        })
        // Starts hidden; the layout's close icon is wired to close() above.
        visibility = View.GONE
    }

    fun setOnTextChange(listener: (String) -> Unit) {
        onTextChange = listener
    }

    fun setOnOpenStateChanged(listener: (Boolean) -> Unit) {
        onOpenStateChanged = listener
    }

    fun open() {
        if (isOpen) return
        isOpen = true
        // Alpha is reset to 0 before the view becomes visible, so it doesn't flash at full opacity
        // before fading in.
        alpha = 0f
        visibility = View.VISIBLE
        animate().alpha(1f).setDuration(ANIMATION_DURATION).start()
        input.requestFocus()
        input.showKeyboard()
        onOpenStateChanged?.invoke(true)
    }

    fun close() {
        if (!isOpen) return
        isOpen = false
        // Clearing the text fires the watcher, so the text listener receives "" before it is told
        // the bar closed.
        input.setText("")
        input.hideKeyboard()
        // GONE is set only when the fade ends; until then the view stays visible while it fades.
        animate().alpha(0f).setDuration(ANIMATION_DURATION).withEndAction { visibility = View.GONE }.start()
        onOpenStateChanged?.invoke(false)
    }
}
