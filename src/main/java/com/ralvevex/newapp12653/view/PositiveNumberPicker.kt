/*
 * Counter widget with increment and decrement buttons that keeps a value from zero up to
 * maxNumber. Setting counter or maxNumber validates the value and refreshes the label and the
 * decrement button's clickability. Lowering maxNumber first pulls counter down to fit. Each button
 * click changes counter by one and then reports the step to onCounterChange, which must be
 * assigned before any click.
 */
package com.ralvevex.newapp12653.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.util.extension.android.view
import com.ralvevex.newapp12653.util.toast.ToastType
import com.ralvevex.newapp12653.util.toast.showToast

class PositiveNumberPicker @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val incrementBtn: ImageView by view(R.id.increase_button)
    private val decrementBtn: ImageView by view(R.id.decrease_button)
    private val counterTv: TextView by view(R.id.counter)

    /**
     * Out-of-range values throw IllegalArgumentException from require, so callers must stay within
     * 0..maxNumber.
     */
    var counter: Int = 0
        set(counter) {
            require(counter >= 0) { "Counter can't be negative" }
            require(counter <= maxNumber) { "Value of counter can't be more than maxNumber=$maxNumber" +
                ", but was $counter" }

            field = counter

            syncUiState()
        }
    var maxNumber: Int = Int.MAX_VALUE
        set(value) {
            require(value >= 0) { "Max count should be positive, but was $value"}

            field = value

            // With counter at 5 and maxNumber set to 3, counter becomes 3 here; the field already
            // holds 3, so the counter setter's check passes.
            counter = counter.coerceAtMost(maxNumber)

            syncUiState()
        }

    var overflowMessage: String? = null

    lateinit var onCounterChange: (changedStep: Int) -> Unit

    init {
        val typedArray = context
                .theme
                .obtainStyledAttributes(attrs, R.styleable.PositiveNumberPicker, 0, 0)
        val layoutRes = typedArray.getResourceId(0, R.layout.content_int_counter_horizontal_circular_buttons)
        typedArray.recycle()
        inflate(
            context, layoutRes,
            this
        )

        // Listeners are set before syncUiState because setOnClickListener makes a view clickable
        // again; the later call disables decrement when counter starts at 0.
        setupOnClickListeners()
        syncUiState()
    }

    private fun setupOnClickListeners() {
        // Relies on decrementBtn being unclickable at 0; otherwise counter-- would fail the
        // setter's require.
        decrementBtn.setOnClickListener {
            counter--

            syncUiState()
            onCounterChange(-COUNTER_STEP)
        }

        incrementBtn.setOnClickListener {
            if (maxNumber > counter) {
                counter++

                syncUiState()
                onCounterChange(COUNTER_STEP)
            } else {
                overflowMessage?.let { context.showToast(it, ToastType.INFO) }
            }
        }
    }

    private fun syncUiState() {
        decrementBtn.isClickable = counter > 0
        counterTv.text = counter.toString()
    }

    private companion object {
        const val COUNTER_STEP = 1
    }
}
