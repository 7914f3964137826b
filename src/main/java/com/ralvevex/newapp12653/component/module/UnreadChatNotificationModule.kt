/*
 * Provides the singleton UnreadMessagesConfig over the shared preferences;
 * NotificationHandlerModule passes this same instance to the notification handler.
 */
package com.ralvevex.newapp12653.component.module

import android.content.SharedPreferences

import com.ralvevex.newapp12653.component.stat.UnreadMessagesConfig

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class UnreadChatNotificationModule {

    @Provides
    @Singleton
    internal fun provideUnreadMessagesConfig(sharedPreferences: SharedPreferences): UnreadMessagesConfig {
        return UnreadMessagesConfig(sharedPreferences)
    }
}
