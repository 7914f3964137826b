/*
 * Builds a 22dp round checkbox drawable in code: two oval GradientDrawables of the same size and
 * stroke width, switched by the checked state.
 */
package com.ralvevex.newapp12653.util.stylefactory

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import com.ralvevex.newapp12653.util.dp2px

/** Round check box: a filled circle in the given colour when checked, a grey ring otherwise. */
fun roundCheckbox(context: Context, color: Int): StateListDrawable {
    val size = dp2px(context.resources, 22f)
    val stroke = dp2px(context.resources, 2f)
    val checked = GradientDrawable().apply {
        shape = GradientDrawable.OVAL
        setSize(size, size)
        setColor(color)
        // The stroke uses the fill colour, so the checked circle matches the outer size of the
        // unchecked ring without a visible border.
        setStroke(stroke, color)
    }
    val unchecked = GradientDrawable().apply {
        shape = GradientDrawable.OVAL
        setSize(size, size)
        setColor(Color.WHITE)
        setStroke(stroke, Color.LTGRAY)
    }
    return StateListDrawable().apply {
        // Checked must come before the empty catch-all set, since the first matching state wins.
        addState(intArrayOf(android.R.attr.state_checked), checked)
        addState(intArrayOf(), unchecked)
    }
}
