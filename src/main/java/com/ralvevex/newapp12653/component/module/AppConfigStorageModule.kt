/*
 * Provides one shared AppConfigStorage per Dagger component that keeps each part of the app
 * configuration as a Gson JSON string under its own SharedPreferences key. store() writes every
 * part taken from an AppConfig, hands the currencies to CurrenciesManager and then resets the
 * cached properties. Each property parses its key the first time it is read and keeps that value
 * until store() or disposeCache() resets the shared ResettableLazyManager. Non-null properties use
 * !! when they parse, so reading them before anything has been stored throws.
 */
package com.ralvevex.newapp12653.component.module

import android.content.SharedPreferences

import com.ralvevex.newapp12653.component.AppConfigStorage
import com.ralvevex.newapp12653.model.about.SocialLink
import com.ralvevex.newapp12653.model.about.TermsOfUse
import com.ralvevex.newapp12653.model.about.shopschedule.ShopSchedule
import com.ralvevex.newapp12653.model.settings.AppPopup
import com.ralvevex.newapp12653.model.settings.AppSettings
import com.ralvevex.newapp12653.model.settings.BookingConfig
import com.ralvevex.newapp12653.model.settings.Currency
import com.ralvevex.newapp12653.model.settings.appbrand.AppBrand
import com.ralvevex.newapp12653.model.settings.appconfig.AppConfig
import com.ralvevex.newapp12653.model.settings.appstyle.AppStyle
import com.ralvevex.newapp12653.model.settings.appstyle.TimeFormat
import com.ralvevex.newapp12653.model.settings.deliveryprovider.DeliveryProvider
import com.ralvevex.newapp12653.model.tool.CurrenciesManager
import com.ralvevex.newapp12653.util.ListParameterizedType
import com.ralvevex.newapp12653.util.ResettableLazyManager
import com.ralvevex.newapp12653.util.resettableLazy
import com.google.gson.Gson

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class AppConfigStorageModule {

    /**
     * Preference keys, one for each stored part. Renaming a value leaves any data already saved
     * under the old key unreachable, so the matching properties then read as missing.
     */
    companion object {
        private val APP_SETTINGS_PREF = "APP_SETTINGS_PREF"
        private val APP_STYLE_PREF = "APP_STYLE_PREF"
        private val APP_BRAND_PREF = "APP_BRAND_PREF"
        private val APP_POPUPS_PREF = "APP_POPUPS_PREF"
        private val APP_CURRENCIES_PREF = "APP_CURRENCIES_PREF"
        private val SHOP_SCHEDULE_PREF = "SHOP_SCHEDULE_PREF"
        private val DELIVERY_PROVIDERS_PREF = "DELIVERY_PROVIDERS_PREF"
        private val AUTH_POPUP_PREF = "AUTH_POPUP_PREF"
        private val KRAMER_APP_PREF = "KRAMER_APP_PREF"
        private val PRIVATE_APP_PREF = "PRIVATE_APP_PREF"
        private val TERMS_OF_USE_FILE_NAME_PREF = "TERMS_OF_USE_FILE_NAME_PREF"
        private val TERMS_OF_USE_PREF = "TERMS_OF_USE_PREF"
        private val BOOKING_CONFIG_PREF = "BOOKING_CONFIG_PREF"
        private val SOCIAL_LINKS_PREF = "SOCIAL_LINKS_PREF"
        private val TIME_OFFSET_PREF = "TIME_OFFSET_PREF"
        private val TIME_FORMAT_PREF = "TIME_FORMAT_PREF"
    }

    @Provides
    @Singleton
    internal fun provideAppConfigStorage(sharedPreferences: SharedPreferences,
                                         gson: Gson,
                                         currenciesManager: CurrenciesManager): AppConfigStorage =
            object : AppConfigStorage {

                // Every resettableLazy delegate below is registered with this manager. store() and
                // disposeCache() call reset() on it, so after a reset each property is parsed
                // again from preferences on its next read.
                private val resettableLazyManager = ResettableLazyManager()

                // Nullable and without !!, so a missing key yields null here instead of throwing.
                override val shopSchedule: ShopSchedule? by resettableLazy(resettableLazyManager) {
                    restoreJsonObject(SHOP_SCHEDULE_PREF, ShopSchedule::class.java)
                }

                // The !! throws NullPointerException when the key is absent or holds JSON null.
                // isValid() checks this key before it is read.
                override val appBrand: AppBrand by resettableLazy(resettableLazyManager) {
                    restoreJsonObject(APP_BRAND_PREF, AppBrand::class.java)!!
                }

                override val appStyle: AppStyle by resettableLazy(resettableLazyManager) {
                    restoreJsonObject(APP_STYLE_PREF, AppStyle::class.java)!!
                }

                override val appSettings: AppSettings by resettableLazy(resettableLazyManager) {
                    restoreJsonObject(APP_SETTINGS_PREF, AppSettings::class.java)!!
                }

                override val termsOfUse: TermsOfUse by resettableLazy(resettableLazyManager) {
                    restoreJsonObject(TERMS_OF_USE_PREF, TermsOfUse::class.java)!!
                }

                // store() writes the file name through Gson, so it is saved as a quoted JSON
                // string and parsed back with String::class.java.
                override val termsOfUserFileName: String by resettableLazy(resettableLazyManager) {
                    restoreJsonObject(TERMS_OF_USE_FILE_NAME_PREF, String::class.java)!!
                }

                // restoreJsonList returns null when the key is missing or empty. The let is then
                // skipped and the property is an empty list, not null.
                override val availableCurrencies: List<Currency> by resettableLazy(resettableLazyManager) {
                    val currencies = ArrayList<Currency>()
                    restoreJsonList(APP_CURRENCIES_PREF, Currency::class.java)?.let {
                        currencies.addAll(it)
                    }

                    return@resettableLazy currencies
                }

                override val appPopups: List<AppPopup> by resettableLazy(resettableLazyManager) {
                    val appPopups = ArrayList<AppPopup>()
                    restoreJsonList(APP_POPUPS_PREF, AppPopup::class.java)?.let {
                        appPopups.addAll(it)
                    }

                    return@resettableLazy appPopups
                }

                override val socialLinks: List<SocialLink> by resettableLazy(resettableLazyManager) {
                    val socialLinks = ArrayList<SocialLink>()
                    restoreJsonList(SOCIAL_LINKS_PREF, SocialLink::class.java)?.let {
                        socialLinks.addAll(it)
                    }

                    return@resettableLazy socialLinks
                }

                override val deliveryProviders: List<DeliveryProvider> by resettableLazy(resettableLazyManager) {
                    val deliveryProviders = ArrayList<DeliveryProvider>()
                    restoreJsonList(DELIVERY_PROVIDERS_PREF, DeliveryProvider::class.java)?.let {
                        deliveryProviders.addAll(it)
                    }

                    return@resettableLazy deliveryProviders
                }

                override val bookingConfig: BookingConfig by resettableLazy(resettableLazyManager) {
                    restoreJsonObject(BOOKING_CONFIG_PREF, BookingConfig::class.java)!!
                }

                // A missing key gives a null key lookup, which Gson turns into null, so the flag
                // defaults to false. The two flags below follow the same rule.
                private val authPopupEnable: Boolean by resettableLazy(resettableLazyManager) {
                    restoreJsonObject(AUTH_POPUP_PREF, Boolean::class.java) ?: false
                }

                // The interface exposes the flag as a function, so the cached private property
                // backs it.
                override fun isAuthPopupEnable() = authPopupEnable

                private val kramerApp: Boolean by resettableLazy(resettableLazyManager) {
                    restoreJsonObject(KRAMER_APP_PREF, Boolean::class.java) ?: false
                }

                override fun isKramerApp() = kramerApp

                private val privateApp: Boolean by resettableLazy(resettableLazyManager) {
                    restoreJsonObject(PRIVATE_APP_PREF, Boolean::class.java) ?: false
                }

                override fun isPrivateApp() = privateApp

                // Int::class.java is the primitive int class, which Gson maps to a JSON number.
                // The !! throws when no offset has been stored.
                override val timeOffset: Int by resettableLazy(resettableLazyManager) {
                    restoreJsonObject(TIME_OFFSET_PREF, Int::class.java)!!
                }

                override val timeFormat: TimeFormat by resettableLazy(resettableLazyManager) {
                    restoreJsonObject(TIME_FORMAT_PREF, TimeFormat::class.java)!!
                }

                // Reads preferences directly and skips the cache, so the result reflects current
                // storage even before any reset. Only the brand and the settings are checked.
                override fun isValid(): Boolean {
                    return restoreJsonObject(APP_BRAND_PREF, AppBrand::class.java) != null &&
                            restoreJsonObject(APP_SETTINGS_PREF, AppSettings::class.java) != null
                }

                // timeOffsetInHours is written twice: inside ShopSchedule and on its own under
                // TIME_OFFSET_PREF. Each write commits through its own apply(). apply() updates
                // the in-memory preferences at once, so reads that follow see the new JSON.
                override fun store(appConfig: AppConfig) {
                    storeJsonObject(ShopSchedule(appConfig.timeOffsetInHours, appConfig.dailySchedules),
                            SHOP_SCHEDULE_PREF)
                    storeJsonObject(appConfig.deliveryProviders, DELIVERY_PROVIDERS_PREF)
                    storeJsonObject(appConfig.currencies, APP_CURRENCIES_PREF)
                    storeJsonObject(appConfig.isAuthPopupEnable, AUTH_POPUP_PREF)
                    storeJsonObject(appConfig.isKramerApp, KRAMER_APP_PREF)
                    storeJsonObject(appConfig.isPrivate, PRIVATE_APP_PREF)
                    storeJsonObject(appConfig.appPopups, APP_POPUPS_PREF)
                    storeJsonObject(appConfig.brand, APP_BRAND_PREF)
                    storeJsonObject(appConfig.appStyle, APP_STYLE_PREF)
                    storeJsonObject(appConfig.settings, APP_SETTINGS_PREF)
                    storeJsonObject(appConfig.termsOfUseFileName, TERMS_OF_USE_FILE_NAME_PREF)
                    storeJsonObject(appConfig.termsOfUse, TERMS_OF_USE_PREF)
                    storeJsonObject(appConfig.bookingConfig, BOOKING_CONFIG_PREF)
                    storeJsonObject(appConfig.socialLinks, SOCIAL_LINKS_PREF)
                    storeJsonObject(appConfig.timeOffsetInHours, TIME_OFFSET_PREF)
                    storeJsonObject(appConfig.timeFormat, TIME_FORMAT_PREF)

                    // CurrenciesManager receives the same list that was just saved under
                    // APP_CURRENCIES_PREF.
                    currenciesManager.store(appConfig.currencies)
                    // The reset must come after all the writes. Otherwise a property read in
                    // between could cache the values from before the update.
                    resettableLazyManager.reset()
                }

                // Drops the cached parsed values and leaves stored preferences unchanged, so the
                // next reads parse JSON again.
                override fun disposeCache() = resettableLazyManager.reset()

                // Gson writes a null src as the text "null". That text parses back to null, so for
                // example a null brand later makes appBrand throw on its !!.
                private fun storeJsonObject(src: Any?, key: String) {
                    val json = gson.toJson(src)
                    sharedPreferences.edit().putString(key, json).apply()
                }

                // The default is null, so a missing key passes null to fromJson, which returns
                // null rather than throwing.
                private fun <T> restoreJsonObject(key: String, classOfT: Class<T>): T? {
                    val json = sharedPreferences.getString(key, null)
                    return gson.fromJson(json, classOfT)
                }

                // The default here is an empty string, not null, and fromJson turns empty input
                // into null. ListParameterizedType(classOfT) is passed as the target type, so the
                // elements are built as classOfT.
                private fun <T> restoreJsonList(key: String, classOfT: Class<T>): List<T>? {
                    val json = sharedPreferences.getString(key, "")
                    return gson.fromJson(json, ListParameterizedType(classOfT))
                }
            }
}
