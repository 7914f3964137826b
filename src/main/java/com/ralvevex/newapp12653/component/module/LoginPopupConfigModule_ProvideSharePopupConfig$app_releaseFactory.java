/*
 * Dagger factory for LoginPopupConfig: get reads SharedPreferences from its provider and passes it
 * to LoginPopupConfigModule's provideSharePopupConfig$app_release. The module and provider are
 * bound once at creation. Every get repeats the provider read and the module call, because no
 * config is kept here.
 */
package com.ralvevex.newapp12653.component.module;

import android.content.SharedPreferences;

import com.ralvevex.newapp12653.component.stat.LoginPopupConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoginPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory implements Factory<LoginPopupConfig> {
  private final LoginPopupConfigModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public LoginPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory(
      LoginPopupConfigModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * A null config from the module throws NullPointerException with the message below, so users of
   * this binding never receive null.
   */
  @Override
  public LoginPopupConfig get() {
    return Preconditions.checkNotNull(
        module.provideSharePopupConfig$app_release(sharedPreferencesProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LoginPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory create(
      LoginPopupConfigModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new LoginPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory(
        module, sharedPreferencesProvider);
  }

  /** Proxies {@link LoginPopupConfigModule#provideSharePopupConfig$app_release(SharedPreferences)}. */
  public static LoginPopupConfig proxyProvideSharePopupConfig$app_release(
      LoginPopupConfigModule instance, SharedPreferences sharedPreferences) {
    // Static route for a caller-held module and preferences, with the same non-null rule as get.
    return Preconditions.checkNotNull(
        instance.provideSharePopupConfig$app_release(sharedPreferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
