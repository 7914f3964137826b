/*
 * Creates each server API interface from the single Retrofit, so all of them share its base URL,
 * its header interceptor, the Gson converter and the Deferred call adapter. Every provider is
 * singleton-scoped, so each interface is created once per component. RepositoryModule wraps all of
 * them except RefreshTokenApi, which TokenErrorHandlerModule consumes to renew tokens.
 */
package com.ralvevex.newapp12653.component.module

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
import com.ralvevex.newapp12653.component.network.api.RefreshTokenApi
import com.ralvevex.newapp12653.component.network.api.ShopApi

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import retrofit2.Retrofit

/**
 * Adding an API takes a provider here, and a repository provider in RepositoryModule if callers
 * should reach it with the shared token-error handling.
 */
@Module
class ServerApiModule {

    @Provides @Singleton
    internal fun provideAddonApi(retrofit: Retrofit): AddonApi = retrofit.create(AddonApi::class.java)

    @Provides @Singleton
    internal fun provideAppConfigApi(retrofit: Retrofit): AppConfigApi = retrofit.create(AppConfigApi::class.java)

    @Provides @Singleton
    internal fun provideBookingApi(retrofit: Retrofit): BookingApi = retrofit.create(BookingApi::class.java)

    @Provides @Singleton
    internal fun provideChatApi(retrofit: Retrofit): ChatApi = retrofit.create(ChatApi::class.java)

    @Provides @Singleton
    internal fun provideEventApi(retrofit: Retrofit): EventApi = retrofit.create(EventApi::class.java)

    @Provides @Singleton
    internal fun provideFeedApi(retrofit: Retrofit): FeedApi = retrofit.create(FeedApi::class.java)

    @Provides @Singleton
    internal fun provideFeedbackApi(retrofit: Retrofit): FeedbackApi = retrofit.create(FeedbackApi::class.java)

    @Provides @Singleton
    internal fun provideFileApi(retrofit: Retrofit): FileApi = retrofit.create(FileApi::class.java)

    @Provides @Singleton
    internal fun provideGalleryApi(retrofit: Retrofit): GalleryApi = retrofit.create(GalleryApi::class.java)

    @Provides @Singleton
    internal fun provideMyAccountApi(retrofit: Retrofit): MyAccountApi = retrofit.create(MyAccountApi::class.java)

    /**
     * The refresh call passes through the same interceptor as every other call. It therefore
     * carries whatever access token is stored when it is sent, and the AppId header in preview
     * mode.
     */
    @Provides @Singleton
    internal fun provideRefreshTokenApi(retrofit: Retrofit): RefreshTokenApi = retrofit.create(RefreshTokenApi::class.java)

    @Provides @Singleton
    internal fun provideShopApi(retrofit: Retrofit): ShopApi = retrofit.create(ShopApi::class.java)
}
