package com.ralvevex.newapp12653.model.tool

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ralvevex.newapp12653.model.settings.Currency

/**
 * Keeps the app's currencies (from the app config) and the currency the user picked, both in
 * SharedPreferences. The current currency is the picked one while the app still offers it,
 * otherwise the first offered one.
 */
class CurrenciesManager(private val sharedPreferences: SharedPreferences) {

    private val gson = Gson()

    /** The offered currencies; empty until a config was stored. */
    val currencies: List<Currency>
        get() = sharedPreferences.getString(CURRENCIES_PREF, null)
                ?.let { gson.fromJson<List<Currency>>(it, object : TypeToken<List<Currency>>() {}.type) }
                ?: emptyList()

    /** Id of the picked currency, or null when none was picked. */
    val selectedCurrencyId: Int?
        get() = sharedPreferences.getInt(SELECTED_CURRENCY_PREF, NO_CURRENCY_ID).takeIf { it != NO_CURRENCY_ID }

    /** The picked currency if still offered, else the first offered one; null without currencies. */
    val currentCurrency: Currency?
        get() {
            val all = currencies
            return all.firstOrNull { it.id == selectedCurrencyId } ?: all.firstOrNull()
        }

    fun store(currencies: List<Currency>?) {
        sharedPreferences.edit().putString(CURRENCIES_PREF, gson.toJson(currencies ?: emptyList<Currency>())).apply()
    }

    fun selectCurrency(currencyId: Int) {
        sharedPreferences.edit().putInt(SELECTED_CURRENCY_PREF, currencyId).apply()
    }

    companion object {
        private const val CURRENCIES_PREF = "CURRENCIES_MANAGER_CURRENCIES_PREF"
        private const val SELECTED_CURRENCY_PREF = "CURRENCIES_MANAGER_SELECTED_CURRENCY_PREF"
        private const val NO_CURRENCY_ID = Int.MIN_VALUE
    }
}
