/*
 * Provides a card-style tab with a title and a numeric counter, and leaves the icon, colors and
 * background to subclasses. Construction inflates the subclass layout and finds the card, title
 * and count views, which subclasses restyle in setDefault and setSelected. A touch becomes a click
 * by timing the press: releasing within five seconds calls performClick, and the framework's own
 * click handling is suppressed.
 */
package com.ralvevex.newapp12653.view.profiletab

import android.content.Context
import android.support.annotation.LayoutRes
import android.support.v7.widget.CardView
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.model.settings.brandgradient.BrandGradient

abstract class BaseProfileTabView @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {

    protected var root: CardView
    protected var titleView: TextView

    // Zero means no brand color, and subclasses then fall back to their own color.
    var brandColor = 0
        set(value) {
            field = value
        }

    // The value is parsed from the displayed text on each read, so setCounter("12") gives 12,
    // while non-numeric text makes toInt throw.
    val counter: Int
        get() {
            return counterView.text.toString().toInt()
        }

    @get:LayoutRes
    abstract val layoutId: Int
    protected var counterView: TextView

    private var startClickTime: Long = 0

    abstract fun setIcon(iconId: Int)

    abstract fun setDefault()

    abstract fun setSelected()
    abstract fun setCardGradientBackground(brandGradient: BrandGradient)

    // layoutId is read here, before subclass initializers run, so it must be a getter that needs
    // no subclass state.
    init {
        View.inflate(context, layoutId, this)
        root = findViewById(R.id.tab)
        titleView = findViewById(R.id.title)
        counterView = findViewById(R.id.count)
    }

    fun setTitle(title: String) {
        titleView.text = title
    }

    fun setCounter(count: String) {
        counterView.text = count
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.actionMasked) {
            MotionEvent.ACTION_DOWN -> startClickTime = event.eventTime
            MotionEvent.ACTION_UP -> {
                handleClickEvent(event.eventTime)
                // The superclass gets a cancelled copy so that it clears pressed state without
                // firing its own click, which would be a second click after the one above; the
                // copy is then recycled.
                val cancel = MotionEvent.obtain(event)
                cancel.action = MotionEvent.ACTION_CANCEL
                super.onTouchEvent(cancel)
                cancel.recycle()
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    private fun handleClickEvent(endClickTime: Long) {
        // Event times are in milliseconds: a press at 1000 and a release at 3500 give 2500, which
        // is below 5000, so the click fires.
        if (endClickTime - startClickTime < MAX_CLICK_DURATION) {
            performClick()
        }
    }

    companion object {

        private const val MAX_CLICK_DURATION = 5000
    }
}
