package com.ralvevex.newapp12653.activity.menu.drawerinitializer

import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.settings.NavigationItem
import com.ralvevex.newapp12653.recycler.adapter.drawer.DrawerAdapter

/**
 * The parts of a built drawer that change later: the item counters and the logged-in user.
 */
abstract class BaseNavigationDrawerState(protected val adapter: DrawerAdapter,
                                         protected val menuController: MenuController) {

    fun updateItemCounter(type: NavigationItem.MenuType, counter: Int) {
        adapter.updateItemCounter(type, counter)
    }

    /** Shows the current account (or its absence) in the drawer. */
    abstract fun refreshUserProfile()
}
