package com.ralvevex.newapp12653.activity.menu.drawerinitializer

import android.view.View
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.recycler.adapter.drawer.DrawerAdapter
import com.ralvevex.newapp12653.util.extension.android.setVisible
import com.ralvevex.newapp12653.view.substance.SubstanceDrawerUserProfileView

/**
 * Substance drawer: the profile header shows the logged-in user (or "log in"), and the logout
 * button is shown only while someone is logged in.
 */
class SubstanceNavigationDrawerState(adapter: DrawerAdapter,
                                     private val userProfileView: SubstanceDrawerUserProfileView,
                                     private val logOutButton: View,
                                     menuController: MenuController) : BaseNavigationDrawerState(adapter, menuController) {

    override fun refreshUserProfile() {
        val account = if (menuController.accountManager.isAccountExist()) menuController.accountManager.restoreAccount() else null
        if (account != null) userProfileView.setUserAccount(account) else userProfileView.setNoUserAccount()
        logOutButton.setVisible(account != null)
    }
}
