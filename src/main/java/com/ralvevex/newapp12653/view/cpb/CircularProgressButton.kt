package com.ralvevex.newapp12653.view.cpb

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.support.v7.widget.AppCompatButton
import android.util.AttributeSet
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.util.dp2px

/**
 * A button that shows a request's state in its text: idle, in progress, done or failed. After an
 * error it shows the error text and can be pressed again.
 */
class CircularProgressButton @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.support.v7.appcompat.R.attr.buttonStyle
) : AppCompatButton(context, attrs, defStyleAttr) {

    enum class State { IDLE, PROGRESS, COMPLETE, ERROR }

    var state = State.IDLE
        private set

    private var idleText: CharSequence = text
    private var indeterminateProgressMode = false

    fun setIndeterminateProgressMode(indeterminate: Boolean) {
        indeterminateProgressMode = indeterminate
    }

    /** Rounded background filled with the colour. */
    fun setFilledStyle(color: Int) {
        background = GradientDrawable().apply {
            cornerRadius = dp2px(resources, 24f).toFloat()
            setColor(color)
        }
    }

    fun setIdleText(text: String) {
        idleText = text
        if (state == State.IDLE) setText(text)
    }

    fun setProgressStart() = show(State.PROGRESS, resources.getString(R.string.PROGRESS_BUTTON_LOADING), false)

    fun setProgressSuccess() = show(State.COMPLETE, resources.getString(R.string.PROGRESS_BUTTON_DONE), false)

    fun setProgressError() = show(State.ERROR, resources.getString(R.string.PROGRESS_BUTTON_ERROR), true)

    /** Back to the idle text. */
    fun setProgressIdle() = show(State.IDLE, idleText, true)

    private fun show(newState: State, newText: CharSequence, enabled: Boolean) {
        if (state == State.IDLE) idleText = text
        state = newState
        text = newText
        isEnabled = enabled
        if (newState == State.ERROR) {
            postDelayed({ if (state == State.ERROR) setProgressIdle() }, ERROR_SHOW_MS)
        }
    }

    companion object {
        private const val ERROR_SHOW_MS = 1500L
    }
}
