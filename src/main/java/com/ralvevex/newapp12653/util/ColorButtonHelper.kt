package com.ralvevex.newapp12653.util

import android.graphics.Color
import android.view.View
import com.ralvevex.newapp12653.util.stylefactory.filledRoundedButtonBg
import com.ralvevex.newapp12653.view.cpb.CircularProgressButton

/** Fills each button with the given colour (rounded). */
fun colorizeButtons(color: Int, vararg buttons: View) {
    buttons.forEach { it.background = filledRoundedButtonBg(it.resources, color) }
}

/** Fills each progress button with the given colour, with white text. */
fun colorizeCircularButtons(color: Int, vararg buttons: CircularProgressButton) {
    buttons.forEach {
        it.setIndeterminateProgressMode(true)
        it.setFilledStyle(color)
        it.setTextColor(Color.WHITE)
    }
}
