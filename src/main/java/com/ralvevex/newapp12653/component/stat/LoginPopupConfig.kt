package com.ralvevex.newapp12653.component.stat

import android.content.SharedPreferences

/**
 * Remembers whether the login popup was already shown, so it is shown once.
 */
class LoginPopupConfig(private val sharedPreferences: SharedPreferences) {

    fun isPopupAlreadyShown(): Boolean = sharedPreferences.getBoolean(DIALOG_SHOWN_PREF, false)

    fun setDialogShown(shown: Boolean) {
        sharedPreferences.edit().putBoolean(DIALOG_SHOWN_PREF, shown).apply()
    }

    companion object {
        private const val DIALOG_SHOWN_PREF = "com.ralvevex.newapp12653::LOGIN_POPUP_SHOWN_PREF"
    }
}
