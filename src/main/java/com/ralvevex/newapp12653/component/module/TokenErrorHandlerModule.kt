/*
 * Builds the one TokenErrorHandler that every repository shares, giving it the refresh-token API
 * and the account manager in which the tokens are kept.
 */
package com.ralvevex.newapp12653.component.module

import com.ralvevex.newapp12653.component.AccountManager
import com.ralvevex.newapp12653.component.network.TokenErrorHandler
import com.ralvevex.newapp12653.component.network.api.RefreshTokenApi

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class TokenErrorHandlerModule {

    @Provides
    @Singleton
    internal fun provideTokenErrorHandler(api: RefreshTokenApi, accountManager: AccountManager): TokenErrorHandler =
            TokenErrorHandler(api, accountManager)
}
