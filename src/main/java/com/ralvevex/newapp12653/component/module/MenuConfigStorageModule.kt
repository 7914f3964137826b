/*
 * Provides the singleton MenuConfigStorage, which serializes the whole MenuConfig with Gson into
 * one preference string and parses it lazily on first read. The parsed value, and the navigation
 * items read through it, stay cached in a resettable lazy until store or disposeCache resets the
 * manager. Anything that changes the preference by another route must call disposeCache, or
 * readers keep the old object. The lookup helpers scan navigationItems in list order and take the
 * first match.
 */
package com.ralvevex.newapp12653.component.module

import android.content.SharedPreferences

import com.ralvevex.newapp12653.component.MenuConfigStorage
import com.ralvevex.newapp12653.model.settings.NavigationItem
import com.ralvevex.newapp12653.model.settings.menu.MenuConfig
import com.ralvevex.newapp12653.util.ResettableLazyManager
import com.ralvevex.newapp12653.util.resettableLazy
import com.google.gson.Gson

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class MenuConfigStorageModule {

    companion object {
        private const val MENU_CONFIG_PREF = "MENU_CONFIG_PREF"
    }

    /**
     * The menu config is kept as one JSON string; the parsed value is cached until store() or
     * disposeCache().
     */
    @Provides
    @Singleton
    internal fun provideMenuConfigStorage(sharedPreferences: SharedPreferences, gson: Gson): MenuConfigStorage =
            object : MenuConfigStorage {

                private val resettableLazyManager = ResettableLazyManager()

                // Throws if nothing was stored: check isValid() first.
                override val menuConfig: MenuConfig by resettableLazy(resettableLazyManager) {
                    restore()!!
                }

                override val navigationItems: List<NavigationItem>
                    get() = menuConfig.navigationItems

                override fun store(menuConfig: MenuConfig) {
                    sharedPreferences.edit().putString(MENU_CONFIG_PREF, gson.toJson(menuConfig)).apply()
                    // Resetting after the write makes the next menuConfig read parse the new JSON
                    // instead of returning the previously cached object.
                    resettableLazyManager.reset()
                }

                // Parses afresh on each call and bypasses the cache, so it reflects what is stored
                // now, at the cost of a full Gson parse.
                override fun isValid(): Boolean = restore() != null

                override fun disposeCache() = resettableLazyManager.reset()

                // Null when no item has the type; if several items share a type, the first in list
                // order wins.
                override fun findNavigationItemId(menuType: NavigationItem.MenuType): Int? =
                        navigationItems.firstOrNull { it.type == menuType }?.itemId

                override fun findNavigationItemTitleByType(menuType: NavigationItem.MenuType): String =
                        navigationItems.firstOrNull { it.type == menuType }?.name ?: ""

                override fun findNavigationItemTitleById(itemId: Int): String =
                        navigationItems.firstOrNull { it.itemId == itemId }?.name ?: ""

                // Gson returns null for a null JSON string, so an absent key makes isValid false
                // and makes the lazy's non-null assertion throw.
                private fun restore(): MenuConfig? =
                        gson.fromJson(sharedPreferences.getString(MENU_CONFIG_PREF, null), MenuConfig::class.java)
            }
}
