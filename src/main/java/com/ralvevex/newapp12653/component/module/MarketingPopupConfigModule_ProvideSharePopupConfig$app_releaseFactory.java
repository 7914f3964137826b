/*
 * Dagger factory for MarketingPopupConfig, which MarketingPopupConfigModule's
 * provideSharePopupConfig$app_release builds from SharedPreferences. The constructor or create
 * fixes the module and the preferences provider. Each get then reads the provider and calls the
 * module again, because this class holds no built config between requests.
 */
package com.ralvevex.newapp12653.component.module;

import android.content.SharedPreferences;

import com.ralvevex.newapp12653.component.stat.MarketingPopupConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MarketingPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory implements Factory<MarketingPopupConfig> {
  private final MarketingPopupConfigModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public MarketingPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory(
      MarketingPopupConfigModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * If the module returns null, checkNotNull throws NullPointerException with the message below,
   * so a null config is never injected.
   */
  @Override
  public MarketingPopupConfig get() {
    return Preconditions.checkNotNull(
        module.provideSharePopupConfig$app_release(sharedPreferencesProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MarketingPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory create(
      MarketingPopupConfigModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new MarketingPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory(
        module, sharedPreferencesProvider);
  }

  /** Proxies {@link MarketingPopupConfigModule#provideSharePopupConfig$app_release(SharedPreferences)}. */
  public static MarketingPopupConfig proxyProvideSharePopupConfig$app_release(
      MarketingPopupConfigModule instance, SharedPreferences sharedPreferences) {
    // Gives callers holding their own module and preferences the same call and the same null check
    // as get.
    return Preconditions.checkNotNull(
        instance.provideSharePopupConfig$app_release(sharedPreferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
