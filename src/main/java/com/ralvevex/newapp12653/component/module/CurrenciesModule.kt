/*
 * Dagger module supplying one CurrenciesManager per component, built over the SharedPreferences
 * the graph provides.
 */
package com.ralvevex.newapp12653.component.module

import android.content.SharedPreferences

import com.ralvevex.newapp12653.model.tool.CurrenciesManager

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class CurrenciesModule {

    @Provides
    @Singleton
    internal fun provideCurrenciesManager(sharedPreferences: SharedPreferences): CurrenciesManager {
        return CurrenciesManager(sharedPreferences)
    }
}
