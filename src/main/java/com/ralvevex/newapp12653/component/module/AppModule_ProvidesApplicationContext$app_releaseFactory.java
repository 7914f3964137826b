/*
 * Dagger factory that hands out AppModule's application Context: get calls the module on every
 * request and keeps nothing between calls.
 */
package com.ralvevex.newapp12653.component.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidesApplicationContext$app_releaseFactory implements Factory<Context> {
  private final AppModule module;

  public AppModule_ProvidesApplicationContext$app_releaseFactory(AppModule module) {
    this.module = module;
  }

  /**
   * The module must not return null; if it does, checkNotNull throws NullPointerException with the
   * message below.
   */
  @Override
  public Context get() {
    return Preconditions.checkNotNull(
        module.providesApplicationContext$app_release(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvidesApplicationContext$app_releaseFactory create(AppModule module) {
    return new AppModule_ProvidesApplicationContext$app_releaseFactory(module);
  }

  /** Proxies {@link AppModule#providesApplicationContext$app_release()}. */
  public static Context proxyProvidesApplicationContext$app_release(AppModule instance) {
    // Static twin of get for a caller-held module instance, under the same non-null rule.
    return Preconditions.checkNotNull(
        instance.providesApplicationContext$app_release(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
