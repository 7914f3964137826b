package com.ralvevex.newapp12653.model.account

import com.ralvevex.newapp12653.model.settings.AccountLanguage

/**
 * Per-device settings (GET/PUT Settings/Device/{id}); equals() tells whether an edit changed them.
 */
data class AccountSettings(var showNotifications: Boolean = true,
                           var language: AccountLanguage? = null,
                           var currencyId: Int = 0)
