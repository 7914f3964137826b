package com.ralvevex.newapp12653.util

import android.content.res.Resources
import java.util.Random

private val random = Random()

/** Converts dp to whole pixels for this display. */
fun Resources.dp2px(dp: Int): Int = dp2px(this, dp.toFloat())

fun dp2px(resources: Resources, dp: Float): Int = (dp * resources.displayMetrics.density + 0.5f).toInt()

/** A random size between minDp and maxDp (both included), in pixels. */
fun randomPxSize(resources: Resources, minDp: Int, maxDp: Int): Int =
        resources.dp2px(minDp + random.nextInt(maxDp - minDp + 1))
