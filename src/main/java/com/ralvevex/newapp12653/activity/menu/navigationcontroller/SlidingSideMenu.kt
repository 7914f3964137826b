/*
 * Adapts the SideMenu open and close contract to a SlidingRootNav, reading its opened flag and
 * calling its open or close methods directly.
 */
package com.ralvevex.newapp12653.activity.menu.navigationcontroller

import com.yarolegovich.slidingrootnav.SlidingRootNav

/**
 * The Essential look's menu, under the sliding content.
 */
class SlidingSideMenu(private val slidingRootNav: SlidingRootNav) : SideMenu {

    override fun isMenuOpen(): Boolean = slidingRootNav.isMenuOpened

    override fun setMenuOpen(open: Boolean) {
        if (open) slidingRootNav.openMenu() else slidingRootNav.closeMenu()
    }
}
