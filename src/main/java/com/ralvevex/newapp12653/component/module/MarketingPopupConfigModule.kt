/*
 * Dagger module that builds one app-wide MarketingPopupConfig over the shared preferences, so
 * every injection site reads and writes the same share and rate state.
 */
package com.ralvevex.newapp12653.component.module

import android.content.SharedPreferences

import com.ralvevex.newapp12653.component.stat.MarketingPopupConfig

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class MarketingPopupConfigModule {

    @Provides
    @Singleton
    internal fun provideSharePopupConfig(sharedPreferences: SharedPreferences): MarketingPopupConfig {
        return MarketingPopupConfig(sharedPreferences)
    }
}
