/*
 * Dagger factory for AppConfigStorage: it gathers SharedPreferences, Gson and a CurrenciesManager
 * from three providers and passes them to AppConfigStorageModule's provide method. The module and
 * providers are fixed when create or the constructor runs. Every later get repeats the provider
 * calls and the module call, because this class keeps no built instance. The static proxy skips
 * the providers and feeds caller-held values straight to the module.
 */
package com.ralvevex.newapp12653.component.module;

import android.content.SharedPreferences;

import com.ralvevex.newapp12653.component.AppConfigStorage;
import com.ralvevex.newapp12653.model.tool.CurrenciesManager;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppConfigStorageModule_ProvideAppConfigStorage$app_releaseFactory implements Factory<AppConfigStorage> {
  private final AppConfigStorageModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<CurrenciesManager> currenciesManagerProvider;

  public AppConfigStorageModule_ProvideAppConfigStorage$app_releaseFactory(
      AppConfigStorageModule module,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Gson> gsonProvider,
      Provider<CurrenciesManager> currenciesManagerProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.gsonProvider = gsonProvider;
    this.currenciesManagerProvider = currenciesManagerProvider;
  }

  /**
   * Providers are read in argument order: preferences, then Gson, then currencies. A null from the
   * module becomes a NullPointerException carrying the message below.
   */
  @Override
  public AppConfigStorage get() {
    return Preconditions.checkNotNull(
        module.provideAppConfigStorage$app_release(
            sharedPreferencesProvider.get(), gsonProvider.get(), currenciesManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppConfigStorageModule_ProvideAppConfigStorage$app_releaseFactory create(
      AppConfigStorageModule module,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Gson> gsonProvider,
      Provider<CurrenciesManager> currenciesManagerProvider) {
    return new AppConfigStorageModule_ProvideAppConfigStorage$app_releaseFactory(
        module, sharedPreferencesProvider, gsonProvider, currenciesManagerProvider);
  }

  /** Proxies {@link AppConfigStorageModule#provideAppConfigStorage$app_release(SharedPreferences, Gson, CurrenciesManager)}. */
  public static AppConfigStorage proxyProvideAppConfigStorage$app_release(
      AppConfigStorageModule instance,
      SharedPreferences sharedPreferences,
      Gson gson,
      CurrenciesManager currenciesManager) {
    // Applies the same non-null rule as get to the directly supplied arguments.
    return Preconditions.checkNotNull(
        instance.provideAppConfigStorage$app_release(sharedPreferences, gson, currenciesManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
