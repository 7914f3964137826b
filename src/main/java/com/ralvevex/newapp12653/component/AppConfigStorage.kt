/*
 * Declares a store for the app configuration: store accepts a whole AppConfig, and the properties
 * expose its parts, such as brand, style, terms, schedule, popups, currencies, booking and
 * delivery settings, along with flag checks for auth popups and app kind, validity and cache
 * disposal.
 */
package com.ralvevex.newapp12653.component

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

interface AppConfigStorage {

    val appBrand: AppBrand

    val termsOfUse: TermsOfUse

    val socialLinks: List<SocialLink>

    /**
     * shopSchedule is the only nullable property here, so callers must handle a missing schedule;
     * the list properties are non-null.
     */
    val shopSchedule: ShopSchedule?

    val timeFormat: TimeFormat

    val timeOffset: Int

    val appStyle: AppStyle

    val appPopups: List<AppPopup>

    val availableCurrencies: List<Currency>

    val appSettings: AppSettings

    val bookingConfig: BookingConfig

    val termsOfUserFileName: String

    val deliveryProviders: List<DeliveryProvider>

    fun store(appConfig: AppConfig)

    fun isValid(): Boolean

    fun isAuthPopupEnable(): Boolean

    fun isPrivateApp(): Boolean

    fun isKramerApp(): Boolean

    fun disposeCache()
}
