/*
 * Wires the NotificationHandler from the app context, the account manager, the menu and app config
 * storages, Gson and the unread-messages config, all of which other modules of the same graph
 * provide. The handler and the UnreadMessagesConfig it receives are both singleton-scoped, so
 * every injection point reaches the same handler, which in turn updates the same stored unread
 * counts.
 */
package com.ralvevex.newapp12653.component.module

import android.content.Context

import com.ralvevex.newapp12653.component.AccountManager
import com.ralvevex.newapp12653.component.AppConfigStorage
import com.ralvevex.newapp12653.component.MenuConfigStorage
import com.ralvevex.newapp12653.component.notification.NotificationHandler
import com.ralvevex.newapp12653.component.stat.UnreadMessagesConfig
import com.google.gson.Gson

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class NotificationHandlerModule {

    /**
     * Singleton, so the muted chats and the already shown message ids are shared by every push
     * source.
     */
    @Provides
    @Singleton
    internal fun provideNotificationHandler(context: Context,
                                            accountManager: AccountManager,
                                            menuConfigStorage: MenuConfigStorage,
                                            appConfigStorage: AppConfigStorage,
                                            gson: Gson,
                                            unreadMessagesConfig: UnreadMessagesConfig): NotificationHandler =
            NotificationHandler(context, accountManager, menuConfigStorage, appConfigStorage, gson, unreadMessagesConfig)
}
