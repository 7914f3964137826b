package com.ralvevex.newapp12653.component.module

import com.ralvevex.newapp12653.model.tool.ProductCartManager

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class ProductCartManagerModule {

    /**
     * Singleton: the in-memory cart is one for the whole app.
     */
    @Provides
    @Singleton
    internal fun provideProductCartManager(): ProductCartManager = ProductCartManager()
}
