/*
 * Selects which coefficient array WaveBackgroundView uses for its curved edge.
 */
package com.ralvevex.newapp12653.view.animation

enum class BendDirection {
    START,
    END
}
