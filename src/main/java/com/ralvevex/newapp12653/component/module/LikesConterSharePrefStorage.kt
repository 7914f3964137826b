/*
 * Injectable singleton that stores one FeedModelMock as JSON in SharedPreferences and reads it
 * back.
 */
package com.ralvevex.newapp12653.component.module

import android.content.SharedPreferences

import com.ralvevex.newapp12653.model.feed.FeedModelMock
import com.google.gson.Gson

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class LikesConterSharePrefStorage @Inject constructor(private val sharedPreferences: SharedPreferences, private val gson: Gson) {
    private val key = "FEED_MODEL_KEY_LIKES"

    fun store(model: FeedModelMock) {
        sharedPreferences.edit().putString(key, gson.toJson(model)).apply()
    }

    fun getCount(): FeedModelMock? {
        // With nothing stored, the default is an empty string, which Gson parses to null, so
        // getCount returns null instead of throwing.
        val countString = sharedPreferences.getString(key,"")
        return  gson.fromJson(countString, FeedModelMock::class.java)
    }

    fun clearStorage() {
        // Putting null through putString removes the key, the same as calling remove.
        sharedPreferences.edit().putString(key,null).apply()
    }
}
