/*
 * Dagger factory for CurrenciesManager: get reads SharedPreferences from its provider and passes
 * it to CurrenciesModule's provide method. The module and provider are bound once through create
 * or the constructor. Each get then repeats the provider read and the module call, because this
 * class does not keep the manager it built.
 */
package com.ralvevex.newapp12653.component.module;

import android.content.SharedPreferences;

import com.ralvevex.newapp12653.model.tool.CurrenciesManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CurrenciesModule_ProvideCurrenciesManager$app_releaseFactory
    implements Factory<CurrenciesManager> {
  private final CurrenciesModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public CurrenciesModule_ProvideCurrenciesManager$app_releaseFactory(
      CurrenciesModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * A null manager from the module is turned into a NullPointerException with the message below
   * instead of reaching its users.
   */
  @Override
  public CurrenciesManager get() {
    return Preconditions.checkNotNull(
        module.provideCurrenciesManager$app_release(sharedPreferencesProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CurrenciesModule_ProvideCurrenciesManager$app_releaseFactory create(
      CurrenciesModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    return new CurrenciesModule_ProvideCurrenciesManager$app_releaseFactory(
        module, sharedPreferencesProvider);
  }

  /** Proxies {@link CurrenciesModule#provideCurrenciesManager$app_release(SharedPreferences)}. */
  public static CurrenciesManager proxyProvideCurrenciesManager$app_release(
      CurrenciesModule instance, SharedPreferences sharedPreferences) {
    // Lets a caller pass its own preferences straight to the module and still get the non-null
    // check.
    return Preconditions.checkNotNull(
        instance.provideCurrenciesManager$app_release(sharedPreferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
