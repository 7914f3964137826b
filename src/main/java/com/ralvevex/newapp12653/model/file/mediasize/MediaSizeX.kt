/*
 * Gives width over height, falling back to 16:9 (about 1.78) when either side is zero or negative.
 */
package com.ralvevex.newapp12653.model.file.mediasize

private const val DEFAULT_ASPECT_RATIO = 16f / 9f

fun MediaSize.isValid() = width > 0 && height > 0
fun MediaSize.aspectRatio(): Float {
    return if (isValid()) width.toFloat() / height
    else DEFAULT_ASPECT_RATIO
}
