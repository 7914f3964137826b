/*
 * Fills a shape that runs from the left edge to a right edge drawn as a cubic curve, and that
 * curve straightens into a full rectangle as offset nears one. Setting offset triggers a redraw.
 * bendDirection chooses the coefficient array read in onDraw. setBackgroundColor recolors the fill
 * paint rather than the view background.
 */
package com.ralvevex.newapp12653.view.animation

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

import com.ralvevex.newapp12653.util.extension.android.isRtl

class WaveBackgroundView @JvmOverloads constructor(context: Context,
                                                   attrs: AttributeSet? = null,
                                                   defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    /**
     * Passed through cutoffFunction, so any value below 0.9 keeps the bend at full depth.
     */
    var offset: Float = 0f
        set(value) {
            field = value
            invalidate()
        }

    var bendDirection: BendDirection = BendDirection.END

    private val path = Path()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.CYAN
    }

    override fun setBackgroundColor(color: Int) {
        paint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val width = width.toFloat()
        val height = height.toFloat()
        // Mirrors about the center in RTL layouts, so the curved edge appears on the left.
        if (isRtl()) canvas.scale(-1f, 1f, width/2, height/2)
        // For example, offset 0.95 gives a cutoff of 0.5, so bendOffset is 0.5 and each curve
        // point is pulled in by half its coefficient times the width.
        val bendOffset = 1 - cutoffFunction(offset)
        val coefficients = if (bendDirection == BendDirection.END) RIGHT_BENT_COEFFICIENTS else LEFT_BENT_COEFFICIENTS
        path.reset()
        path.moveTo(0f, 0f)
        // With the END coefficients the top corner stays at full width and the bottom corner moves
        // in by 0.33 × width × bendOffset.
        path.lineTo(width - coefficients[0]*width*bendOffset, 0f)
        path.cubicTo(width - coefficients[1]*width*bendOffset, height/3,
                width - coefficients[2]*width*bendOffset, height/3*2,
                width - coefficients[3]*width*bendOffset, height)
        path.lineTo(0f, height)
        canvas.drawPath(path, paint)
    }
}
