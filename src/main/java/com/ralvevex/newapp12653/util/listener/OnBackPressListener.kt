package com.ralvevex.newapp12653.util.listener

/**
 * A screen that may consume the back key; true means it handled it.
 */
interface OnBackPressListener {
    fun onBackPressed(): Boolean
}
