package com.ralvevex.newapp12653.component.stat

import android.content.SharedPreferences

/**
 * State of the share-the-app and rate-the-app dialogs. The share dialog is offered once per share
 * session (SHARE_SESSION_MS); the rate dialog after every RATE_COUNTER_LIMIT completed purchases
 * or bookings, until the user has rated.
 */
class MarketingPopupConfig(private val sharedPreferences: SharedPreferences) {

    fun isShared(): Boolean = sharedPreferences.getBoolean(SHARED_PREF, false)

    fun setIsSharedTrue() {
        sharedPreferences.edit().putBoolean(SHARED_PREF, true).apply()
    }

    /**
     * The first call starts a session; a call after the session's end starts the next one and
     * answers true.
     */
    fun isSessionForShareExpired(): Boolean {
        val now = System.currentTimeMillis()
        val sessionStart = sharedPreferences.getLong(SHARE_SESSION_PREF, 0L)
        if (sessionStart != 0L && now - sessionStart < SHARE_SESSION_MS) {
            return false
        }
        sharedPreferences.edit().putLong(SHARE_SESSION_PREF, now).apply()
        return sessionStart != 0L
    }

    fun isRated(): Boolean = sharedPreferences.getBoolean(RATED_PREF, false)

    fun setIsRatedTrue() {
        sharedPreferences.edit().putBoolean(RATED_PREF, true).apply()
    }

    fun incrementTillRateCounter() {
        val counter = sharedPreferences.getInt(RATE_COUNTER_PREF, 0)
        sharedPreferences.edit().putInt(RATE_COUNTER_PREF, counter + 1).apply()
    }

    /**
     * True once the counter reaches the limit; the counter then starts again from zero.
     */
    fun isCounterForRateReached(): Boolean {
        if (sharedPreferences.getInt(RATE_COUNTER_PREF, 0) < RATE_COUNTER_LIMIT) {
            return false
        }
        sharedPreferences.edit().putInt(RATE_COUNTER_PREF, 0).apply()
        return true
    }

    companion object {
        private const val SHARED_PREF = "com.ralvevex.newapp12653::IS_SHARED_PREF"
        private const val SHARE_SESSION_PREF = "com.ralvevex.newapp12653::SHARE_SESSION_PREF"
        private const val RATED_PREF = "com.ralvevex.newapp12653::IS_RATED_PREF"
        private const val RATE_COUNTER_PREF = "com.ralvevex.newapp12653::RATE_COUNTER_PREF"
        private const val SHARE_SESSION_MS = 3L * 24 * 60 * 60 * 1000
        private const val RATE_COUNTER_LIMIT = 3
    }
}
