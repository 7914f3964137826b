/*
 * Dagger factory for AppIdStorage that needs only SharedPreferences: get reads the preferences
 * provider and passes the value to AppIdStorageModule's provide method. Each call repeats both
 * steps, since no result is stored here.
 */
package com.ralvevex.newapp12653.component.module;

import android.content.SharedPreferences;

import com.ralvevex.newapp12653.AppIdStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppIdStorageModule_ProvideAppIdStorage$app_releaseFactory
    implements Factory<AppIdStorage> {
  private final AppIdStorageModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public AppIdStorageModule_ProvideAppIdStorage$app_releaseFactory(
      AppIdStorageModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * Throws NullPointerException with the message below if the module returns null, so injection
   * sites never see a null storage.
   */
  @Override
  public AppIdStorage get() {
    return Preconditions.checkNotNull(
        module.provideAppIdStorage$app_release(sharedPreferencesProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppIdStorageModule_ProvideAppIdStorage$app_releaseFactory create(
      AppIdStorageModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    return new AppIdStorageModule_ProvideAppIdStorage$app_releaseFactory(
        module, sharedPreferencesProvider);
  }

  /** Proxies {@link AppIdStorageModule#provideAppIdStorage$app_release(SharedPreferences)}. */
  public static AppIdStorage proxyProvideAppIdStorage$app_release(
      AppIdStorageModule instance, SharedPreferences sharedPreferences) {
    // Direct entry point with caller-supplied preferences; it enforces the same non-null result as
    // get.
    return Preconditions.checkNotNull(
        instance.provideAppIdStorage$app_release(sharedPreferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
