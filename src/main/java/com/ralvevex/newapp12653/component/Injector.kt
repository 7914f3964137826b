/*
 * Dagger singleton component that assembles the listed modules into one object graph. It hands out
 * four instances directly through provision methods. It also fills @Inject fields of objects
 * created elsewhere: activities, services and RetrofitException instances.
 */
package com.ralvevex.newapp12653.component

import com.ralvevex.newapp12653.UserLocationService
import com.ralvevex.newapp12653.activity.base.BaseActivity
import com.ralvevex.newapp12653.component.module.AccountManagerModule
import com.ralvevex.newapp12653.component.module.AppConfigStorageModule
import com.ralvevex.newapp12653.component.module.AppIdStorageModule
import com.ralvevex.newapp12653.component.module.AppModule
import com.ralvevex.newapp12653.component.module.CurrenciesModule
import com.ralvevex.newapp12653.component.module.GalleryLastPageStorageModule
import com.ralvevex.newapp12653.component.module.LoginPopupConfigModule
import com.ralvevex.newapp12653.component.module.MarketingPopupConfigModule
import com.ralvevex.newapp12653.component.module.MenuConfigStorageModule
import com.ralvevex.newapp12653.component.module.NotificationHandlerModule
import com.ralvevex.newapp12653.component.module.ProductCartManagerModule
import com.ralvevex.newapp12653.component.module.RepositoryModule
import com.ralvevex.newapp12653.component.module.RestModule
import com.ralvevex.newapp12653.component.module.ServerApiModule
import com.ralvevex.newapp12653.component.module.SharedPreferencesModule
import com.ralvevex.newapp12653.component.module.TokenErrorHandlerModule
import com.ralvevex.newapp12653.component.module.UnreadChatNotificationModule
import com.ralvevex.newapp12653.component.network.RetrofitException
import com.ralvevex.newapp12653.component.network.repository.AppConfigRepository
import com.ralvevex.newapp12653.component.network.repository.FileRepository
import com.ralvevex.newapp12653.component.network.repository.MyAccountRepository
import com.ralvevex.newapp12653.component.notification.NotificationHandler
import com.ralvevex.newapp12653.push.fcm.FirebaseNotificationService
import com.ralvevex.newapp12653.service.ChatService

import dagger.Component

import javax.inject.Singleton

@Singleton
@Component(modules = [AccountManagerModule::class, MarketingPopupConfigModule::class, AppModule::class,
    LoginPopupConfigModule::class, UnreadChatNotificationModule::class, AppConfigStorageModule::class,
    MenuConfigStorageModule::class, RepositoryModule::class, TokenErrorHandlerModule::class, RestModule::class,
    ServerApiModule::class, SharedPreferencesModule::class, ProductCartManagerModule::class,
    CurrenciesModule::class, NotificationHandlerModule::class, AppIdStorageModule::class,
    GalleryLastPageStorageModule::class])
interface Injector {

    /**
     * Provision methods let code outside the graph fetch these instances without declaring
     * injected fields.
     */
    fun myAccountRepository(): MyAccountRepository

    fun fileRepository(): FileRepository

    fun appConfigRepository(): AppConfigRepository

    fun notificationHandler(): NotificationHandler

    fun inject(activity: BaseActivity)

    fun inject(service: ChatService)

    fun inject(service: FirebaseNotificationService)

    fun inject(service: UserLocationService)

    /**
     * RetrofitException is injected like the services, so each exception instance needs this call
     * before its injected fields can be used.
     */
    fun inject(exception: RetrofitException)
}
