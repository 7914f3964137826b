package com.ralvevex.newapp12653.util

import android.widget.ImageView

/** A view holding the big heart that flashes when its item gets liked. */
interface AnimatedLikeViewProvider {
    val animatedLikeView: ImageView
}
