package com.ralvevex.newapp12653.activity.menu.navigationcontroller

import android.support.v4.view.GravityCompat
import com.ralvevex.newapp12653.view.navigationdrawer.AnimationSpeedDrawerLayout

/**
 * The Substance and Violet looks' menu: the start drawer of the drawer layout.
 */
class DrawerSideMenu(private val drawerLayout: AnimationSpeedDrawerLayout) : SideMenu {

    override fun isMenuOpen(): Boolean = drawerLayout.isDrawerOpen(GravityCompat.START)

    override fun setMenuOpen(open: Boolean) {
        if (open) drawerLayout.openDrawer(GravityCompat.START) else drawerLayout.closeDrawer(GravityCompat.START)
    }
}
