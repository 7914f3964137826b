/*
 * Builds button and tab backgrounds in code from the brand gradient or a plain colour, each
 * starting from rounded() with 24dp corners. The outlined gradient button is a two-layer
 * LayerDrawable: the gradient fill underneath and a white rounded shape inset by the stroke width
 * on top, so the gradient shows only as a border. Each call creates new drawables, so views never
 * share one instance and its state.
 */
package com.ralvevex.newapp12653.util.stylefactory

import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import com.ralvevex.newapp12653.model.settings.brandgradient.BrandGradient
import com.ralvevex.newapp12653.model.settings.brandgradient.colors
import com.ralvevex.newapp12653.util.dp2px

/**
 * Radius in dp; on a 48dp-high button a 24dp radius makes fully round ends.
 */
private const val CORNER_DP = 24f
private const val STROKE_DP = 2f

/**
 * Converts the dp radius to pixels for the given resources' density.
 */
private fun rounded(resources: Resources): GradientDrawable =
        GradientDrawable().apply { cornerRadius = dp2px(resources, CORNER_DP).toFloat() }

/** Rounded button filled with the brand gradient. */
@JvmOverloads
fun substanceButtonBg(resources: Resources, gradient: BrandGradient,
                      orientation: GradientDrawable.Orientation = GradientDrawable.Orientation.TL_BR): Drawable =
        rounded(resources).apply {
            this.orientation = orientation
            // Sets the gradient direction before the colours; TL_BR runs from top-left to
            // bottom-right unless another orientation is passed.
            colors = gradient.colors()
        }

/** Rounded white button with a brand-gradient border. */
fun substanceButtonStrokeBg(resources: Resources, gradient: BrandGradient): Drawable {
    val inner = rounded(resources).apply { setColor(Color.WHITE) }
    val stroke = dp2px(resources, STROKE_DP)
    return LayerDrawable(arrayOf(substanceButtonBg(resources, gradient), inner)).apply {
        // Layer 1 is the white inner shape; insetting it by the stroke on all four sides leaves
        // that strip of the gradient showing as the border.
        setLayerInset(1, stroke, stroke, stroke, stroke)
    }
}

/** Rounded white button with a border in the given colour. */
fun blueberryBorderedButtonBg(resources: Resources, color: Int): Drawable =
        rounded(resources).apply {
            setColor(Color.WHITE)
            // Here the border is a real stroke in one colour, unlike the layered gradient border
            // above.
            setStroke(dp2px(resources, STROKE_DP), color)
        }

/** Rounded button filled with the given colour. */
fun filledRoundedButtonBg(resources: Resources, color: Int): Drawable =
        rounded(resources).apply { setColor(color) }

/** Profile tab card: white when selected, the brand gradient otherwise. */
fun substanceTabViewBg(resources: Resources, gradient: BrandGradient, orientation: GradientDrawable.Orientation): Drawable =
        StateListDrawable().apply {
            // StateListDrawable uses the first matching state, and the empty set matches
            // everything, so the selected state must be added first or white would never show.
            addState(intArrayOf(android.R.attr.state_selected), rounded(resources).apply { setColor(Color.WHITE) })
            addState(intArrayOf(), substanceButtonBg(resources, gradient, orientation))
        }
