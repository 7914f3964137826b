/*
 * Checks what the app keeps across reads and restarts: the config storage filled during splash,
 * the menu config lookups, the account manager's account and tokens, and the cart that
 * MenuPresenter saves through Realm. Expected values come straight from Backend responses parsed
 * with the same Gson, so the checks compare stored data with what the server sends rather than
 * with fixed literals. The cart test builds, saves and destroys one MenuActivity and empties the
 * in-memory cart. It then opens a second MenuActivity from the same intent and checks the restored
 * items and their prices in several currencies.
 */
package com.ralvevex.newapp12653.data

import com.google.gson.Gson
import com.ralvevex.newapp12653.AppDriver
import com.ralvevex.newapp12653.Backend
import com.ralvevex.newapp12653.activity.menu.MenuActivity
import com.ralvevex.newapp12653.model.about.shopschedule.ShopSchedule
import com.ralvevex.newapp12653.model.account.acountmodel.Account
import com.ralvevex.newapp12653.model.settings.NavigationItem.MenuType
import com.ralvevex.newapp12653.model.settings.appbrand.AppBrand
import com.ralvevex.newapp12653.model.settings.appconfig.AppConfig
import com.ralvevex.newapp12653.model.settings.menu.MenuConfig
import com.ralvevex.newapp12653.model.shop.productdetails.product.ProductModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StorageTest {

    private val gson = Gson()

    @Before
    fun setUp() = Backend.reset()

    /**
     * The config the splash stored reads back as the server sent it; a new config replaces every
     * cached value; the menu lookups find items by type and id; the account and tokens round-trip
     * and are all removed on logout.
     */
    @Test
    fun configMenuAndAccountReadBackAsStored() {
        // launch returns the splash controller and a second value, which the cart test passes on
        // as the intent for MenuActivity.
        val (splash, _) = AppDriver.launch()
        val activity = splash.get()
        val config = gson.fromJson(Backend.call("GET", "/api/Application/AppConfigV2/12653"), AppConfig::class.java)
        val menuConfig = gson.fromJson(Backend.call("GET", "/api/Config/Menu"), MenuConfig::class.java)

        val storage = activity.appConfigStorage
        assertTrue(storage.isValid())
        assertEquals(config.brand, storage.appBrand)
        // Compares the JSON forms, so the check goes field by field whatever equals the settings
        // type defines.
        assertEquals(gson.toJson(config.settings), gson.toJson(storage.appSettings))
        assertEquals(config.currencies, storage.availableCurrencies)
        assertEquals(config.deliveryProviders, storage.deliveryProviders)
        assertEquals(ShopSchedule(config.timeOffsetInHours, config.dailySchedules), storage.shopSchedule)
        assertEquals(config.termsOfUseFileName, storage.termsOfUserFileName)
        assertEquals(config.isPrivate, storage.isPrivateApp())

        val changed = config.copy(brand = AppBrand("other_logo.png", null), currencies = config.currencies.drop(1),
                isPrivate = true, timeOffsetInHours = 3)
        storage.store(changed)
        assertEquals(changed.brand, storage.appBrand)
        assertEquals(changed.currencies, storage.availableCurrencies)
        assertTrue(storage.isPrivateApp())
        assertEquals(3, storage.timeOffset)
        // After the in-memory cache is dropped, the brand still reads as the changed one, so store
        // persisted it and did not only cache it.
        storage.disposeCache()
        assertEquals(changed.brand, storage.appBrand)

        val menu = activity.menuConfigStorage
        assertEquals(menuConfig, menu.menuConfig)
        val addon = menuConfig.navigationItems.first { it.type == MenuType.ADDONS }
        assertEquals(addon.itemId, menu.findNavigationItemId(MenuType.ADDONS))
        assertEquals(addon.name, menu.findNavigationItemTitleById(addon.itemId))
        // The title is matched against a literal, so it depends on the menu the test Backend
        // serves.
        assertEquals("Settings", menu.findNavigationItemTitleByType(MenuType.MY_SETTINGS))
        // A type with no navigation item yields null rather than throwing.
        assertNull(menu.findNavigationItemId(MenuType.TOURS))

        val accountManager = activity.accountManager
        assertFalse(accountManager.isAccountExist())
        val account = Account(7, "kim@example.com", "Kim", "Lee", null, null, null, null, null, null, null)
        accountManager.storeToken("access-1", "refresh-1")
        accountManager.storeAccount(account)
        accountManager.setAccountUserName("Kimberly", "Park")
        // setAccountUserName changes only the names: the restored account equals the stored one
        // with just those two fields replaced.
        assertEquals(account.copy(firstName = "Kimberly", lastName = "Park"), accountManager.restoreAccount())
        assertEquals("access-1", accountManager.restoreAccessToken())
        assertEquals("refresh-1", accountManager.restoreRefreshToken())
        // One call clears the account and both tokens, as the three checks below show.
        accountManager.removeAccount()
        assertFalse(accountManager.isAccountExist())
        assertFalse(accountManager.isTokenExist())
        assertNull(accountManager.restoreAccount())
    }

    private fun product(id: Int): ProductModel =
            gson.fromJson(Backend.call("GET", "/api/v2/Product/App/$id"), ProductModel::class.java)

    /**
     * MenuPresenter stores the cart (through Realm) when the menu saves its state and a new
     * menu restores it after the process lost it; only the latest cart is kept. The restored cart's
     * prices follow the discount rules: product discount, the picked dimension's prices and
     * discount, charged components, and nothing for a currency the product has no price in.
     */
    @Test
    fun cartIsKeptThroughRealmWithItsPrices() {
        val (_, next) = AppDriver.launch()
        val first = Robolectric.buildActivity(MenuActivity::class.java, next).setup()
        val cart = first.get().productCartManager

        // This first cart is saved and then replaced; the restore at the end must show only the
        // second cart.
        cart.add(product(107))
        first.saveInstanceState(android.os.Bundle())
        cart.clear()
        val tea = product(102).apply { count = 2 }
        val shirt = product(106).apply { selectedDimension = dimensions!!.first { it.id == 2 } }
        // One paid unit of component 201 makes the cappuccino's totalPrice differ from its price.
        val cappuccino = product(101).apply { components.first { it.productId == 201 }.selectedNotFreeCount = 1 }
        listOf(tea, shirt, cappuccino).forEach { cart.add(it) }
        first.saveInstanceState(android.os.Bundle())
        first.pause().stop().destroy()

        // Emptying the cart after destroy means the second menu can get the items back only from
        // the saved state.
        cart.clear() // the process is gone
        val second = AppDriver.open(MenuActivity::class.java, next)
        val restored = second.productCartManager.cart()
        assertEquals(listOf(tea, shirt, cappuccino), restored)

        // price is per unit: the tea shows 2.0 here but adds 4.0 to the cart total below, because
        // its count is 2.
        assertEquals(2.0, restored[0].price(1), 1e-9)
        assertEquals(19.8, restored[1].price(1), 1e-9)
        assertEquals(4.3, restored[2].totalPrice(1), 1e-9)
        assertEquals(4.0 + 19.8 + 4.3, second.productCartManager.totalPrice(1), 1e-9)
        // In currency 2 the tea gives 2.3 × 0.8 × 2 = 3.68, the shirt's dimension 18.0 and the
        // cappuccino 3.9, 25.58 in all; currency 1 above sums to 4.0 + 19.8 + 4.3 = 28.1.
        assertEquals(2.3 * 0.8 * 2 + 18.0 + 3.9, second.productCartManager.totalPrice(2), 1e-9)
        // No product has a price in currency 99, so the total is zero instead of an error.
        assertEquals(0.0, second.productCartManager.totalPrice(99), 1e-9)
    }
}
