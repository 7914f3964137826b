/*
 * Provides a singleton AppIdStorage that keeps one integer app id in SharedPreferences; isStored
 * reports whether an id has been saved.
 */
package com.ralvevex.newapp12653.component.module

import android.content.SharedPreferences

import com.ralvevex.newapp12653.AppIdStorage

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class AppIdStorageModule {

    @Provides
    @Singleton
    internal fun provideAppIdStorage(sharedPreferences: SharedPreferences) : AppIdStorage {
        return object : AppIdStorage {

            override fun isStored(): Boolean {
                return sharedPreferences.contains(APP_ID_PREF)
            }

            override fun getAppId(): Int {
                // With no stored value getAppId returns 12653; the getInt default repeats the same
                // fallback, so both branches agree.
                return when {
                    sharedPreferences.contains(APP_ID_PREF) -> sharedPreferences.getInt(APP_ID_PREF, 12653)
                    else -> 12653
                }
            }

            override fun store(appId: Int) {
                sharedPreferences.edit().putInt(APP_ID_PREF, appId).apply()
            }
        }
    }

    companion object {
        private const val APP_ID_PREF = "com.ralvevex.newapp12653::APP_ID_PREF"
    }
}
