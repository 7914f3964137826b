/*
 * A FrameLayout whose background is replaced with a new GradientDrawable of the brand gradient's
 * colours on each setGradient call.
 */
package com.ralvevex.newapp12653.view.substance

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.FrameLayout
import com.ralvevex.newapp12653.model.settings.brandgradient.BrandGradient
import com.ralvevex.newapp12653.model.settings.brandgradient.colors

/** A frame whose background is the brand gradient (top-left to bottom-right). */
class SubstanceGradientFrame @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    fun setGradient(gradient: BrandGradient) {
        // Any earlier background is dropped; the first colour sits at the top-left corner and the
        // last at the bottom-right.
        background = GradientDrawable(GradientDrawable.Orientation.TL_BR, gradient.colors())
    }
}
