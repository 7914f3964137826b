/*
 * Dagger factory that builds LikesConterSharePrefStorage through its constructor, using
 * SharedPreferences and Gson from two providers, with no module in between.
 */
package com.ralvevex.newapp12653.component.module;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LikesConterSharePrefStorage_Factory implements Factory<LikesConterSharePrefStorage> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<Gson> gsonProvider;

  public LikesConterSharePrefStorage_Factory(
      Provider<SharedPreferences> sharedPreferencesProvider, Provider<Gson> gsonProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.gsonProvider = gsonProvider;
  }

  /**
   * Needs no null check, because a constructor call never yields null; each get makes a fresh
   * instance, reading preferences before Gson.
   */
  @Override
  public LikesConterSharePrefStorage get() {
    return new LikesConterSharePrefStorage(sharedPreferencesProvider.get(), gsonProvider.get());
  }

  public static LikesConterSharePrefStorage_Factory create(
      Provider<SharedPreferences> sharedPreferencesProvider, Provider<Gson> gsonProvider) {
    return new LikesConterSharePrefStorage_Factory(sharedPreferencesProvider, gsonProvider);
  }
}
