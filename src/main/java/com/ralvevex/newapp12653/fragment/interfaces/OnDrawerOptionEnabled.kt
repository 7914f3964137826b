package com.ralvevex.newapp12653.fragment.interfaces

/**
 * A screen that tells the menu whether the toolbar shows the drawer (true) or a back arrow.
 */
interface OnDrawerOptionEnabled {
    fun isDrawerEnabled(): Boolean
}
