/*
 * Zooms with its own zoomMatrix, switching the image to the MATRIX scale type on the first pinch
 * and starting from the matrix the base scale type had produced. The scale detector changes scale
 * and the matrix. The gesture detector pans only while zoomed and resets on a double tap.
 * applyMatrix pushes the matrix to the image and reports the zoom state, and falling back to 1x
 * restores the original scale type.
 */
package com.ralvevex.newapp12653.view

import android.content.Context
import android.graphics.Matrix
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector

/**
 * An image view zoomed by pinch (1x to 4x) and panned by drag while zoomed; a double tap resets
 * it. onZoomChanged tells whether the image is zoomed, so a pager can stop paging meanwhile.
 */
class TouchImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : AppCompatImageView(context, attrs, defStyleAttr) {

    var onZoomChanged: ((zoomed: Boolean) -> Unit)? = null
    private var zoomingEnabled = true
    private var scale = 1f
    private val zoomMatrix = Matrix()
    /**
     * Captured after the superclass constructor has applied the layout attributes, so resetZoom
     * returns to the fitted image.
     */
    private val baseScaleType = scaleType

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // The new scale is clamped to 1..4, and factor is the step actually applied. For
            // example, at scale 3.5 a detector factor of 1.5 gives 5.25, which is clamped to 4, so
            // the matrix is scaled by 4 / 3.5, about 1.14.
            val newScale = (scale * detector.scaleFactor).coerceIn(MIN_SCALE, MAX_SCALE)
            val factor = newScale / scale
            scale = newScale
            startMatrixMode()
            zoomMatrix.postScale(factor, factor, detector.focusX, detector.focusY)
            applyMatrix()
            return true
        }
    })

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
            if (scale <= MIN_SCALE) return false
            zoomMatrix.postTranslate(-distanceX, -distanceY)
            applyMatrix()
            return true
        }

        override fun onDoubleTap(e: MotionEvent?): Boolean {
            resetZoom()
            return true
        }
    })

    fun enableZooming() {
        zoomingEnabled = true
    }

    fun disableZooming() {
        zoomingEnabled = false
        resetZoom()
    }

    fun resetZoom() {
        val wasZoomed = scale > MIN_SCALE
        scale = MIN_SCALE
        zoomMatrix.reset()
        scaleType = baseScaleType
        if (wasZoomed) onZoomChanged?.invoke(false)
    }

    private fun startMatrixMode() {
        if (scaleType != ScaleType.MATRIX) {
            zoomMatrix.set(imageMatrix)
            scaleType = ScaleType.MATRIX
        }
    }

    private fun applyMatrix() {
        imageMatrix = zoomMatrix
        onZoomChanged?.invoke(scale > MIN_SCALE)
        // A pinch back down to 1x has already reported false on the line above; it then returns to
        // the base scale type and a clean matrix.
        if (scale <= MIN_SCALE) resetZoom()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!zoomingEnabled || drawable == null) return super.onTouchEvent(event)
        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        // The parent loses the gesture only while the image is zoomed, so at 1x a pager can still
        // swipe. Returning true keeps the stream of events coming to both detectors.
        if (scale > MIN_SCALE) parent?.requestDisallowInterceptTouchEvent(true)
        return true
    }

    companion object {
        private const val MIN_SCALE = 1f
        private const val MAX_SCALE = 4f
    }
}
