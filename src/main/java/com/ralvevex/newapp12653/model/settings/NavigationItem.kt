package com.ralvevex.newapp12653.model.settings

/**
 * One drawer entry of the menu config; itemId is the page id for ADDONS.
 * MenuType's ordinal indexes the drawer icon arrays, so the order is fixed.
 */
data class NavigationItem(val type: MenuType,
                          val itemId: Int,
                          val name: String) {

    enum class MenuType {
        FEED, SHOP, MY_ACCOUNT, ABOUT, GALLERY, CHAT, MY_SETTINGS, BOOKING, EVENTS, TOURS, ADDONS
    }
}
