package com.ralvevex.newapp12653.view

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.util.extension.android.makeTextViewWithHyperlink
import com.ralvevex.newapp12653.util.extension.android.setVisible
import uk.co.chrisjenx.calligraphy.CalligraphyUtils

/**
 * Post text shown collapsed to MAX_VISIBLE_LINE_COUNT lines; a tap on the text or the arrow
 * expands it to its full length and back. The arrow shows only when the text is longer.
 */
class ExpandableTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    private val textView: TextView
    private val arrow: ImageView
    private var isExpanded = false

    var text: String?
        get() = textView.text?.toString()
        set(value) {
            textView.text = value
            textView.makeTextViewWithHyperlink()
            setVisible(!value.isNullOrEmpty())
        }

    init {
        orientation = VERTICAL
        inflate(context, R.layout.content_expandable_text, this)
        textView = findViewById(R.id.user_comment)
        arrow = findViewById(R.id.show_more_btn)
        textView.setOnClickListener { toggle() }
        arrow.setOnClickListener { toggle() }
        attrs?.let { context.obtainStyledAttributes(it, R.styleable.ExpandableTextView) }?.apply {
            val textColor = getColor(R.styleable.ExpandableTextView_commentTextColor, -1)
            if (textColor != -1) textView.setTextColor(textColor)
            getString(R.styleable.ExpandableTextView_commentFontName)?.let {
                CalligraphyUtils.applyFontToTextView(textView.context, textView, it)
            }
            recycle()
        }
    }

    /** Collapses the (new) text and shows the arrow when it has more lines than the collapsed view. */
    fun restoreExpand() {
        isExpanded = false
        apply()
        textView.post { arrow.setVisible(textView.lineCount > MAX_VISIBLE_LINE_COUNT) }
    }

    private fun toggle() {
        isExpanded = !isExpanded
        apply()
    }

    private fun apply() {
        textView.maxLines = if (isExpanded) Int.MAX_VALUE else MAX_VISIBLE_LINE_COUNT
        arrow.setImageDrawable(ContextCompat.getDrawable(context,
                if (isExpanded) R.drawable.ic_chevron_up else R.drawable.ic_chevron_down))
    }

    companion object {
        private const val MAX_VISIBLE_LINE_COUNT = 3
    }
}
