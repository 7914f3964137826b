/*
 * Builds the app's single networking stack. It creates one Gson, an OkHttp client whose
 * interceptor adds headers to each request, and a Retrofit pointed at the configured base URL.
 * That Retrofit converts with the same Gson and adapts calls through DeferredCalls.
 */
package com.ralvevex.newapp12653.component.module

import com.ralvevex.newapp12653.AppIdStorage
import com.ralvevex.newapp12653.Configuration
import com.ralvevex.newapp12653.component.AccountManager
import com.ralvevex.newapp12653.component.network.DeferredCalls
import com.google.gson.Gson

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
class RestModule {

    /**
     * The one Gson shared by the Retrofit converter and by any other consumer that injects Gson,
     * such as the menu config storage and the notification handler.
     */
    @Provides
    @Singleton
    internal fun provideGson(): Gson = Gson()

    /**
     * Each request carries the access token stored at the moment it is sent, and in preview mode the id of the
     * previewed app, so that the server answers for that app.
     */
    @Provides
    @Singleton
    internal fun provideOkHttpClient(accountManager: AccountManager, appIdStorage: AppIdStorage): OkHttpClient =
            OkHttpClient.Builder()
                    .addInterceptor { chain ->
                        val accessToken = accountManager.restoreAccessToken()
                        // Headers are set on a new builder derived from the outgoing request, and
                        // the request built from it is what proceeds down the chain.
                        val request = chain.request().newBuilder()
                        if (appIdStorage.isStored()) request.header("AppId", appIdStorage.getAppId().toString())
                        // header replaces any Authorization value already on the request rather
                        // than adding a second one; a null token sends the request without this
                        // header.
                        if (accessToken != null) request.header("Authorization", "Bearer $accessToken")
                        chain.proceed(request.build())
                    }
                    .build()

    /**
     * DeferredCalls adapts each call to a Deferred and records how to recreate it, so
     * TokenErrorHandler can resend a request after a refresh.
     */
    @Provides
    @Singleton
    internal fun provideRetrofit(okHttpClient: OkHttpClient, gson: Gson): Retrofit =
            Retrofit.Builder()
                    .baseUrl(Configuration.BASE_URL)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(DeferredCalls)
                    .build()
}
