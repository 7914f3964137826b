/*
 * Supplies the singleton SharedPreferences under a fixed private file name. Renaming
 * PREFERENCES_NAME would point every storage at a new, empty file, so the tokens, the menu config
 * and the counters would read as absent.
 */
package com.ralvevex.newapp12653.component.module

import android.content.Context
import android.content.SharedPreferences

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class SharedPreferencesModule {

    /**
     * One preferences file holds everything the storages and configs keep.
     */
    @Provides
    @Singleton
    internal fun provideSharedPreferences(context: Context): SharedPreferences =
            context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    companion object {
        private const val PREFERENCES_NAME = "com.ralvevex.newapp12653.PREFERENCES"
    }
}
