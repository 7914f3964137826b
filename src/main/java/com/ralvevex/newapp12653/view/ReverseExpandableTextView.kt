/*
 * Shows a comment text that toggles between three visible lines and its full length when the text
 * or the arrow is tapped. Both views share one click listener that reads the current maxLines to
 * choose a direction, animates it and swaps the chevron icon. Optional styled attributes set the
 * text color and font once at construction. setText fills in the text and makes visibility depend
 * on whether the text is non-null.
 */
package com.ralvevex.newapp12653.view

import android.animation.ObjectAnimator
import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.util.extension.android.makeTextViewWithHyperlink
import com.ralvevex.newapp12653.util.extension.android.setVisible
import com.ralvevex.newapp12653.util.extension.android.view
import uk.co.chrisjenx.calligraphy.CalligraphyUtils

class ReverseExpandableTextView
@JvmOverloads constructor(
        context: Context? = null,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
)
    : LinearLayout(context, attrs, defStyleAttr) {

    private val textView: NoScrollTextView by view(R.id.user_comment)
    private val showMoreArrow: ImageView by view(R.id.show_more_btn)

    // Direction comes from textView.maxLines itself, with no separate flag. A value of 3 or fewer
    // counts as collapsed and expands to lineCount, e.g. from 3 to 8 for an eight-line comment.
    // Anything more collapses back to 3.
    private val onClickListener = object : OnClickListener {
        override fun onClick(v: View?) {
            if (textView.maxLines <= MAX_VISIBLE_LINE_COUNT) {
                animateTextView(textView, textView.lineCount)
                showMoreArrow.setImageDrawable(
                        ContextCompat.getDrawable(
                                context!!,
                                R.drawable.ic_chevron_up
                        )
                )
            } else {
                animateTextView(textView, MAX_VISIBLE_LINE_COUNT)
                showMoreArrow.setImageDrawable(
                        ContextCompat.getDrawable(
                                context!!,
                                R.drawable.ic_chevron_down
                        )
                )
            }
        }
    }

    init {
        inflate(this.context, R.layout.content_reverse_expandable_text, this)

        orientation = VERTICAL

        textView.setOnClickListener(onClickListener)
        showMoreArrow.setOnClickListener(onClickListener)

        // Load attributes
        attrs?.let { context!!.obtainStyledAttributes(it, R.styleable.ExpandableTextView) }?.apply {
            // -1 marks an absent color attribute, leaving the layout's text color in place.
            val textColor = getColor(R.styleable.ExpandableTextView_commentTextColor, -1)
            if (textColor != -1) textView.setTextColor(textColor)
            getString(R.styleable.ExpandableTextView_commentFontName)?.let {
                CalligraphyUtils.applyFontToTextView(textView.context, textView, it)
            }
            // The typed array is recycled only when attrs is non-null, since none is obtained
            // otherwise.
            recycle()
        }
    }

    private fun animateTextView(tv: TextView, numLines: Int) {
        // ObjectAnimator calls setMaxLines on the text view with intermediate integers over 100
        // ms, so lines appear or disappear step by step.
        val animation = ObjectAnimator.ofInt(tv, MAX_LINES, numLines)
        animation.duration = DURATION.toLong()
        animation.start()
    }

    // A null text both clears the view and passes false to setVisible.
    fun setText(text: String?) {
        textView.run {
            this.text = text
            makeTextViewWithHyperlink()
        }
        setVisible(text != null)
    }

    companion object {
        private const val DURATION = 100
        private const val MAX_LINES = "maxLines"
        private const val MAX_VISIBLE_LINE_COUNT = 3
    }
}
