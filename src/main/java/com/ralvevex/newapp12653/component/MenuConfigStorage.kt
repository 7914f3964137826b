/*
 * Declares a store for the menu configuration and its navigation items, with lookups by menu type
 * or item id.
 */
package com.ralvevex.newapp12653.component

import com.ralvevex.newapp12653.model.settings.NavigationItem
import com.ralvevex.newapp12653.model.settings.menu.MenuConfig

interface MenuConfigStorage {

    val menuConfig: MenuConfig

    val navigationItems: List<NavigationItem>

    fun store(menuConfig: MenuConfig)

    fun isValid(): Boolean

    fun disposeCache()

    /**
     * Only the id lookup is nullable; both title lookups return a non-null String.
     */
    fun findNavigationItemId(menuType: NavigationItem.MenuType): Int?

    fun findNavigationItemTitleByType(menuType: NavigationItem.MenuType): String

    fun findNavigationItemTitleById(itemId: Int): String
}
