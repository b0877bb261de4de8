/*
 * Builds a SwitcherViewModel from five injected dependencies. get pulls a value from each provider
 * on every call and passes them to newInstance, so each call yields a new view model. newInstance
 * can also be called directly with ready objects, bypassing the providers, and create is a static
 * wrapper around the constructor.
 */
package com.torsano.ui.compose.embedded;

import com.torsano.activity.BrowserLauncher;
import com.torsano.clips2.ClipRepository;
import com.torsano.clips2.ClipStoreB;
import com.torsano.settings.SettingsThemeUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * The suppressed warnings silence unchecked and cast warnings only and change no behavior.
 */
@SuppressWarnings({
    "unchecked",
    "cast"
})
public final class SwitcherViewModel_Factory implements Factory<SwitcherViewModel> {
  public final Provider<String> idProvider;

  public final Provider<SettingsThemeUseCase> configProvider;

  public final Provider<BrowserLauncher> clientProvider;

  public final Provider<ClipStoreB> repositoryProvider;

  public final Provider<ClipRepository> storageProvider;

  // Providers are stored as given, with no null checks, so a null provider fails only when get
  // calls it.
  public SwitcherViewModel_Factory(Provider<String> idProvider,
      Provider<SettingsThemeUseCase> configProvider,
      Provider<BrowserLauncher> clientProvider,
      Provider<ClipStoreB> repositoryProvider, Provider<ClipRepository> storageProvider) {
    this.idProvider = idProvider;
    this.configProvider = configProvider;
    this.clientProvider = clientProvider;
    this.repositoryProvider = repositoryProvider;
    this.storageProvider = storageProvider;
  }

  @Override
  public SwitcherViewModel get() {
    // The provider order must match newInstance's parameters: id, SettingsThemeUseCase,
    // BrowserLauncher, ClipStoreB, ClipRepository. Arguments are evaluated left to right, so a
    // failure in an early provider skips the later ones.
    return newInstance(idProvider.get(), configProvider.get(), clientProvider.get(), repositoryProvider.get(), storageProvider.get());
  }

  public static SwitcherViewModel_Factory create(Provider<String> idProvider,
      Provider<SettingsThemeUseCase> configProvider, Provider<BrowserLauncher> clientProvider,
      Provider<ClipStoreB> repositoryProvider, Provider<ClipRepository> storageProvider) {
    return new SwitcherViewModel_Factory(idProvider, configProvider, clientProvider, repositoryProvider, storageProvider);
  }

  public static SwitcherViewModel newInstance(String id, SettingsThemeUseCase config,
      BrowserLauncher client, ClipStoreB repository, ClipRepository storage) {
    return new SwitcherViewModel(id, config, client, repository, storage);
  }
}
