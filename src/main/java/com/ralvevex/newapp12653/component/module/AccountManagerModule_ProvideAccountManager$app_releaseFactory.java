/*
 * Dagger factory that builds an AccountManager by pulling SharedPreferences, UnreadMessagesConfig
 * and Gson from their providers and handing them to AccountManagerModule's provide method. create
 * wraps the module and providers once. After that, each get asks every provider again and calls
 * the module again, and nothing is cached here, so any reuse of one instance depends on the
 * providers and on whatever wraps this factory. The static proxy makes the same module call with
 * values the caller already holds.
 */
package com.ralvevex.newapp12653.component.module;

import android.content.SharedPreferences;

import com.ralvevex.newapp12653.component.AccountManager;
import com.ralvevex.newapp12653.component.stat.UnreadMessagesConfig;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountManagerModule_ProvideAccountManager$app_releaseFactory implements Factory<AccountManager> {
  private final AccountManagerModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<UnreadMessagesConfig> unreadMessagesConfigProvider;

  private final Provider<Gson> gsonProvider;

  public AccountManagerModule_ProvideAccountManager$app_releaseFactory(
      AccountManagerModule module,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<UnreadMessagesConfig> unreadMessagesConfigProvider,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.unreadMessagesConfigProvider = unreadMessagesConfigProvider;
    this.gsonProvider = gsonProvider;
  }

  /**
   * Arguments are fetched left to right: preferences first, then the config, then Gson. A null
   * result from the module throws NullPointerException with the message below instead of being
   * injected.
   */
  @Override
  public AccountManager get() {
    return Preconditions.checkNotNull(
        module.provideAccountManager$app_release(
            sharedPreferencesProvider.get(), unreadMessagesConfigProvider.get(), gsonProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AccountManagerModule_ProvideAccountManager$app_releaseFactory create(
      AccountManagerModule module,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<UnreadMessagesConfig> unreadMessagesConfigProvider,
      Provider<Gson> gsonProvider) {
    return new AccountManagerModule_ProvideAccountManager$app_releaseFactory(
        module, sharedPreferencesProvider, unreadMessagesConfigProvider, gsonProvider);
  }

  /** Proxies {@link AccountManagerModule#provideAccountManager$app_release(SharedPreferences, UnreadMessagesConfig, Gson)}. */
  public static AccountManager proxyProvideAccountManager$app_release(
      AccountManagerModule instance,
      SharedPreferences sharedPreferences,
      UnreadMessagesConfig unreadMessagesConfig,
      Gson gson) {
    // Same null check as get, so a direct caller also never receives null.
    return Preconditions.checkNotNull(
        instance.provideAccountManager$app_release(sharedPreferences, unreadMessagesConfig, gson),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
