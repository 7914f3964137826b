/*
 * Keeps the menu's currency only while the app config still lists one with the same id, else falls
 * back to the first available currency.
 */
package com.ralvevex.newapp12653.util.extension

import com.ralvevex.newapp12653.activity.menu.MenuController
import com.ralvevex.newapp12653.model.settings.Currency

fun MenuController.currentCurrency(): Currency {
    val appConfig = appConfigStorage
    val currencies = appConfig.availableCurrencies
    val curMenuCur = currency
    val isMenuCurrencyEnabled = currencies.firstOrNull { it.id == curMenuCur.id } != null
    // An empty currency list makes currencies[0] throw.
    return if (isMenuCurrencyEnabled) curMenuCur else currencies[0]
}
