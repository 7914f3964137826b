package com.ralvevex.newapp12653.model.settings.appconfig

import com.ralvevex.newapp12653.model.about.DailySchedule
import com.ralvevex.newapp12653.model.about.SocialLink
import com.ralvevex.newapp12653.model.about.TermsOfUse
import com.ralvevex.newapp12653.model.settings.AppPopup
import com.ralvevex.newapp12653.model.settings.AppSettings
import com.ralvevex.newapp12653.model.settings.BookingConfig
import com.ralvevex.newapp12653.model.settings.Currency
import com.ralvevex.newapp12653.model.settings.appbrand.AppBrand
import com.ralvevex.newapp12653.model.settings.appstyle.AppStyle
import com.ralvevex.newapp12653.model.settings.appstyle.TimeFormat
import com.ralvevex.newapp12653.model.settings.deliveryprovider.DeliveryProvider

/**
 * GET Application/AppConfigV2/{appId}: everything AppConfigStorage keeps. brand and settings are
 * nullable because an app that is not set up sends none (see isBrandValid / isSettingsValid).
 */
data class AppConfig(val brand: AppBrand?,
                     val settings: AppSettings?,
                     val appStyle: AppStyle?,
                     val timeFormat: TimeFormat?,
                     val timeOffsetInHours: Int,
                     val dailySchedules: List<DailySchedule>,
                     val deliveryProviders: List<DeliveryProvider>,
                     val currencies: List<Currency>,
                     val appPopups: List<AppPopup>,
                     val socialLinks: List<SocialLink>,
                     val termsOfUse: TermsOfUse?,
                     val termsOfUseFileName: String?,
                     val bookingConfig: BookingConfig?,
                     val isAuthPopupEnable: Boolean,
                     val isKramerApp: Boolean,
                     val isPrivate: Boolean)
