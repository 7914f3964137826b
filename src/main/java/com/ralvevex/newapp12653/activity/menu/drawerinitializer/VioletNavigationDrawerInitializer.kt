/*
 * Inflates the Violet drawer content into the given container and returns a state object for later
 * updates. prepareState resets the drawer's animation speed and builds the list of drawer rows.
 * That list holds an optional back-to-admin row, then one row per stored navigation item with its
 * icon and its click action from the navigation controller. It then wires the hide and logout
 * controls. Last, it wraps the adapter and logout row in a BlueberryNavigationDrawerState and
 * refreshes it once.
 */
package com.ralvevex.newapp12653.activity.menu.drawerinitializer

import android.app.Activity
import android.support.v4.view.GravityCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.DrawerItem
import com.ralvevex.newapp12653.recycler.adapter.drawer.DrawerAdapter
import com.ralvevex.newapp12653.view.navigationdrawer.AnimationSpeedDrawerLayout
import timber.log.Timber

/**
 * Builds the Violet Dreams drawer: a plain start drawer listing every configured item (settings
 * included), after the "back to admin" row when an app id is stored, with a logout row below.
 */
class VioletNavigationDrawerInitializer(private val activity: Activity,
                                        private val drawerLayout: AnimationSpeedDrawerLayout,
                                        private val drawerContainer: LinearLayout) {

    /**
     * The activity must implement MenuController; otherwise this cast throws when the initializer
     * is created.
     */
    private val menuController = activity as MenuController

    fun prepareState(): BaseNavigationDrawerState {
        Timber.d("prepareState")
        drawerLayout.resetAnimationDuration()
        // With attachToRoot=true the layout is added to drawerContainer, and the container itself
        // is returned, so the lookups below search inside it.
        val contentView = LayoutInflater.from(activity).inflate(R.layout.content_navigation_drawer_violet, drawerContainer, true)
        val menuTemplate = menuController.menuTemplate
        // Icons are indexed by MenuType ordinal
        val icons = arrayOf(menuTemplate.drawerFeedIcon, menuTemplate.drawerShopIcon, menuTemplate.drawerMyProfileIcon,
                menuTemplate.drawerAboutIcon, menuTemplate.drawerGalleryIcon, menuTemplate.drawerChatIcon,
                menuTemplate.drawerMySettingsIcon, menuTemplate.drawerBookingIcon, menuTemplate.drawerEventIcon,
                menuTemplate.drawerTourIcon, menuTemplate.drawerAddonIcon)

        val items = ArrayList<DrawerItem>()
        if (menuController.appIdStorage.isStored()) {
            // A null type and -1 id and counter keep this row apart from the menu items. Its
            // action clears the config caches and then finishes this activity.
            items.add(DrawerItem(menuTemplate.drawerBackToAdminIcon, activity.getString(R.string.BACK_TO_ADMIN), null, -1, -1,
                    Runnable {
                        menuController.disposeCache()
                        activity.finish()
                    }))
        }
        // Rows follow the stored order of the navigation items, after the optional admin row.
        for (navigationItem in menuController.menuConfigStorage.navigationItems) {
            // The icon is looked up by the type's ordinal, so the array above must hold all 11
            // icons in MenuType order. Every row receives the same unread counter from
            // unreadMessagesConfig.
            items.add(DrawerItem(icons[navigationItem.type.ordinal], navigationItem.name, navigationItem.type,
                    navigationItem.itemId, menuController.unreadMessagesConfig.unreadCounter,
                    menuController.navigationController.getDrawerRunnables(navigationItem.type, navigationItem.itemId, true)))
        }
        val adapter = DrawerAdapter(items, menuController)
        contentView.findViewById<RecyclerView>(R.id.navigation_recycler).apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity)
            // The menu template supplies the dividers for this list.
            menuTemplate.getItemDecorations(activity).forEach { addItemDecoration(it) }
            this.adapter = adapter
        }

        contentView.findViewById<View>(R.id.drawer_hide_icon).setOnClickListener {
            // Only closes the drawer; no navigation happens.
            drawerLayout.closeDrawer(GravityCompat.START)
        }

        val logoutContainer = contentView.findViewById<View>(R.id.logout_container)
        logoutContainer.setOnClickListener {
            Timber.d("onLogoutClick")
            // The drawer closes first, then logout runs, then the home page opens.
            drawerLayout.closeDrawer(GravityCompat.START)
            menuController.navigationController.goLogOut()
            menuController.navigationController.goHomePage()
        }

        val drawerState = BlueberryNavigationDrawerState(adapter, logoutContainer, menuController)
        // Called once here so the logout row matches the login state as soon as the drawer is
        // built.
        drawerState.refreshUserProfile()
        return drawerState
    }
}
