/*
 * Builds a centred vertical column from view_brand_placeholder and keeps its logo and text views
 * for callers to fill. setText and setColor change only the message. logoView is public, so its
 * image can be set from outside.
 */
package com.ralvevex.newapp12653.view

import android.content.Context
import android.support.annotation.StringRes
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.newapp12653.R

/**
 * Empty-state view: the brand logo above a message.
 */
class BrandPlaceholderView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val defaultLogoId = R.drawable.ic_brand_placeholder
    val logoView: ImageView
    private val textView: TextView

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // inflate attaches the layout's children to this view, so both findViewById calls below
        // can find them only after it.
        View.inflate(context, R.layout.view_brand_placeholder, this)
        logoView = findViewById(R.id.brand_placeholder_logo)
        textView = findViewById(R.id.brand_placeholder_text)
    }

    fun setText(@StringRes textId: Int) {
        textView.setText(textId)
    }

    fun setColor(color: Int) {
        textView.setTextColor(color)
    }

    /** Shows this view: the logo with the message under it. */
    fun showBrand() {
        visibility = View.VISIBLE
    }
}
