/*
 * Dagger factory for GalleryLastPageStorage, built from SharedPreferences by
 * GalleryLastPageStorageModule. create or the constructor stores the module and the preferences
 * provider. Each get reads that provider again and calls provideGalleryLastPageStorage again, so
 * this class never keeps a storage between calls.
 */
package com.ralvevex.newapp12653.component.module;

import android.content.SharedPreferences;

import com.ralvevex.newapp12653.component.GalleryLastPageStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GalleryLastPageStorageModule_ProvideGalleryLastPageStorageFactory implements Factory<GalleryLastPageStorage> {
  private final GalleryLastPageStorageModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public GalleryLastPageStorageModule_ProvideGalleryLastPageStorageFactory(
      GalleryLastPageStorageModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * The module's result must be non-null; a null throws NullPointerException with the message
   * below.
   */
  @Override
  public GalleryLastPageStorage get() {
    return Preconditions.checkNotNull(
        module.provideGalleryLastPageStorage(sharedPreferencesProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static GalleryLastPageStorageModule_ProvideGalleryLastPageStorageFactory create(
      GalleryLastPageStorageModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new GalleryLastPageStorageModule_ProvideGalleryLastPageStorageFactory(
        module, sharedPreferencesProvider);
  }

  /** Proxies {@link GalleryLastPageStorageModule#provideGalleryLastPageStorage(SharedPreferences)}. */
  public static GalleryLastPageStorage proxyProvideGalleryLastPageStorage(
      GalleryLastPageStorageModule instance, SharedPreferences sharedPreferences) {
    // Same call and null check as get, but with preferences the caller supplies instead of a
    // provider.
    return Preconditions.checkNotNull(
        instance.provideGalleryLastPageStorage(sharedPreferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
