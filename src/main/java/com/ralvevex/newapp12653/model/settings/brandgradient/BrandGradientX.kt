package com.ralvevex.newapp12653.model.settings.brandgradient

import android.graphics.Color

/**
 * The gradient's colours, start first, for GradientDrawable.
 */
fun BrandGradient.colors(): IntArray = intArrayOf(Color.parseColor(startColor), Color.parseColor(endColor))
