package com.ralvevex.newapp12653.activity.menu.drawerinitializer

import android.view.View
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.recycler.adapter.drawer.DrawerAdapter
import com.ralvevex.newapp12653.util.extension.android.setVisible

/**
 * Blueberry (and Violet) drawer: the logout row is shown only while someone is logged in.
 */
class BlueberryNavigationDrawerState(adapter: DrawerAdapter, private val logoutContainer: View,
                                     menuController: MenuController) : BaseNavigationDrawerState(adapter, menuController) {

    override fun refreshUserProfile() {
        logoutContainer.setVisible(menuController.accountManager.isAccountExist())
    }
}
