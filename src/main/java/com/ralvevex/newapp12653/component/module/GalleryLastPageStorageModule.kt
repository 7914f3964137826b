/*
 * Provides a singleton GalleryLastPageStorage that keeps the page number in SharedPreferences
 * under one fixed key.
 */
package com.ralvevex.newapp12653.component.module

import android.content.SharedPreferences

import com.ralvevex.newapp12653.component.GalleryLastPageStorage

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class GalleryLastPageStorageModule {

    @Provides
    @Singleton
    fun provideGalleryLastPageStorage(sharedPreferences: SharedPreferences) : GalleryLastPageStorage {
        return object : GalleryLastPageStorage {
            private val key = "GalleryPage_key"

            override fun savePage(page: Int) {
                sharedPreferences.edit().putInt(key, page).apply()
            }

            override fun getPage(): Int {
                // Returns -1 when no page has been saved or after clearPage has removed the key,
                // so -1 marks the absence of a saved page.
                return sharedPreferences.getInt(key, -1)
            }

            override fun clearPage() {
                sharedPreferences.edit().remove(key).apply()
            }
        }
    }
}
