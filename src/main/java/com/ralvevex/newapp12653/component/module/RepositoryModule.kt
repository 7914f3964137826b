/*
 * Provides one singleton repository per server API. Each repository is built from its Retrofit
 * interface, which ServerApiModule creates, and from the shared TokenErrorHandler, which
 * TokenErrorHandlerModule creates. Every repository therefore goes through the same token-error
 * handling. The gallery repository is the only one that also receives the app's single preferences
 * file.
 */
package com.ralvevex.newapp12653.component.module

import android.content.SharedPreferences

import com.ralvevex.newapp12653.component.network.TokenErrorHandler
import com.ralvevex.newapp12653.component.network.api.AddonApi
import com.ralvevex.newapp12653.component.network.api.AppConfigApi
import com.ralvevex.newapp12653.component.network.api.BookingApi
import com.ralvevex.newapp12653.component.network.api.ChatApi
import com.ralvevex.newapp12653.component.network.api.EventApi
import com.ralvevex.newapp12653.component.network.api.FeedApi
import com.ralvevex.newapp12653.component.network.api.FeedbackApi
import com.ralvevex.newapp12653.component.network.api.FileApi
import com.ralvevex.newapp12653.component.network.api.GalleryApi
import com.ralvevex.newapp12653.component.network.api.MyAccountApi
import com.ralvevex.newapp12653.component.network.api.ShopApi
import com.ralvevex.newapp12653.component.network.repository.AddonRepository
import com.ralvevex.newapp12653.component.network.repository.AppConfigRepository
import com.ralvevex.newapp12653.component.network.repository.BookingRepository
import com.ralvevex.newapp12653.component.network.repository.ChatRepository
import com.ralvevex.newapp12653.component.network.repository.EventRepository
import com.ralvevex.newapp12653.component.network.repository.FeedRepository
import com.ralvevex.newapp12653.component.network.repository.FeedbackRepository
import com.ralvevex.newapp12653.component.network.repository.FileRepository
import com.ralvevex.newapp12653.component.network.repository.GalleryRepository
import com.ralvevex.newapp12653.component.network.repository.MyAccountRepository
import com.ralvevex.newapp12653.component.network.repository.ShopRepository

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

/**
 * Each provider is singleton-scoped, so one instance of each repository lives as long as the
 * component and is shared by every class that injects it.
 */
@Module
class RepositoryModule {

    /**
     * The providers declare no return type, so Kotlin infers the concrete repository class. That
     * class is the key Dagger binds, and injection sites must ask for exactly that class.
     */
    @Provides @Singleton
    internal fun provideAddonRepository(api: AddonApi, tokenErrorHandler: TokenErrorHandler) =
            AddonRepository(api, tokenErrorHandler)

    @Provides @Singleton
    internal fun provideAppConfigRepository(api: AppConfigApi, tokenErrorHandler: TokenErrorHandler) =
            AppConfigRepository(api, tokenErrorHandler)

    @Provides @Singleton
    internal fun provideBookingRepository(api: BookingApi, tokenErrorHandler: TokenErrorHandler) =
            BookingRepository(api, tokenErrorHandler)

    @Provides @Singleton
    internal fun provideChatRepository(api: ChatApi, tokenErrorHandler: TokenErrorHandler) =
            ChatRepository(api, tokenErrorHandler)

    @Provides @Singleton
    internal fun provideEventRepository(api: EventApi, tokenErrorHandler: TokenErrorHandler) =
            EventRepository(api, tokenErrorHandler)

    @Provides @Singleton
    internal fun provideFeedRepository(api: FeedApi, tokenErrorHandler: TokenErrorHandler) =
            FeedRepository(api, tokenErrorHandler)

    @Provides @Singleton
    internal fun provideFeedbackRepository(api: FeedbackApi, tokenErrorHandler: TokenErrorHandler) =
            FeedbackRepository(api, tokenErrorHandler)

    @Provides @Singleton
    internal fun provideFileRepository(api: FileApi, tokenErrorHandler: TokenErrorHandler) =
            FileRepository(api, tokenErrorHandler)

    /**
     * The extra SharedPreferences is the same single file that SharedPreferencesModule opens, so
     * anything the gallery repository keeps there sits beside the tokens, the menu config and the
     * counters.
     */
    @Provides @Singleton
    internal fun provideGalleryRepository(api: GalleryApi, tokenErrorHandler: TokenErrorHandler,
                                          sharedPreferences: SharedPreferences) =
            GalleryRepository(api, tokenErrorHandler, sharedPreferences)

    @Provides @Singleton
    internal fun provideMyAccountRepository(api: MyAccountApi, tokenErrorHandler: TokenErrorHandler) =
            MyAccountRepository(api, tokenErrorHandler)

    /**
     * RefreshTokenApi has no repository here; ServerApiModule's instance goes straight to
     * TokenErrorHandlerModule, and the handler it builds is passed into every provider above.
     */
    @Provides @Singleton
    internal fun provideShopRepository(api: ShopApi, tokenErrorHandler: TokenErrorHandler) =
            ShopRepository(api, tokenErrorHandler)
}
