/*
 * Holds the wave coefficient arrays and cutoffFunction. That function returns zero below the
 * threshold and rescales offsets from the threshold up to one onto the range zero to one.
 */
@file:JvmName("WaveBackgroundViewKt")

package com.ralvevex.newapp12653.view.animation

const val ALPHA_FUNCTION_THRESHOLD = .9f

internal val RIGHT_BENT_COEFFICIENTS = arrayOf(0f, 0f, .19f, .33f)
internal val LEFT_BENT_COEFFICIENTS = arrayOf(.33f, .19f, 0f, 0f)

fun cutoffFunction(offset: Float, threshold: Float = ALPHA_FUNCTION_THRESHOLD): Float {
    if (offset < threshold)
        return 0f

    val diff = (offset - threshold)/(1 - threshold)
    return diff
}
