package com.ralvevex.newapp12653.activity.menu.navigationcontroller

/**
 * The menu beside the content, whatever widget shows it.
 */
interface SideMenu {

    fun isMenuOpen(): Boolean

    fun setMenuOpen(open: Boolean)
}
