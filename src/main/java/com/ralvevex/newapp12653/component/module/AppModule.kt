/*
 * Dagger module built around the Application instance, supplying it and its application Context as
 * singletons.
 */
package com.ralvevex.newapp12653.component.module

import android.app.Application
import android.content.Context

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class AppModule(private val application: Application) {

    @Provides
    @Singleton
    internal fun providesApplication(): Application {
        return this.application
    }

    @Provides
    @Singleton
    internal fun providesApplicationContext(): Context {
        // Returns the application-wide Context, not one tied to an activity.
        return this.application.applicationContext
    }
}
