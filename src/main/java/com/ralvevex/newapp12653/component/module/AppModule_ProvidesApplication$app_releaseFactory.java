/*
 * Dagger factory that exposes AppModule's Application with no other dependencies: get simply asks
 * the module each time and checks the answer.
 */
package com.ralvevex.newapp12653.component.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidesApplication$app_releaseFactory implements Factory<Application> {
  private final AppModule module;

  public AppModule_ProvidesApplication$app_releaseFactory(AppModule module) {
    this.module = module;
  }

  /**
   * A null Application from the module stops injection with a NullPointerException and the message
   * below.
   */
  @Override
  public Application get() {
    return Preconditions.checkNotNull(
        module.providesApplication$app_release(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvidesApplication$app_releaseFactory create(AppModule module) {
    return new AppModule_ProvidesApplication$app_releaseFactory(module);
  }

  /** Proxies {@link AppModule#providesApplication$app_release()}. */
  public static Application proxyProvidesApplication$app_release(AppModule instance) {
    // Same module call and null check for callers that already hold the module.
    return Preconditions.checkNotNull(
        instance.providesApplication$app_release(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
