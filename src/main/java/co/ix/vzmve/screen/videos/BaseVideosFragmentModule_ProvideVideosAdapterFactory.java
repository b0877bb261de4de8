/*
 * Builds the VideosAdapter through BaseVideosFragmentModule.provideVideosAdapter. It supplies the
 * videos presenter and the user settings, both taken from providers on each get call.
 * BaseVideosFragment_MembersInjector consumes the adapter and hands it to setVideosAdapter.
 */
package co.ix.vzmve.screen.videos;

import co.ix.vzmve.settings.VmcUserSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BaseVideosFragmentModule_ProvideVideosAdapterFactory implements Factory<VideosAdapter> {
  private final BaseVideosFragmentModule module;

  private final Provider<VideosFragmentContract.Presenter> presenterProvider;

  private final Provider<VmcUserSettings> userSettingsProvider;

  public BaseVideosFragmentModule_ProvideVideosAdapterFactory(
      BaseVideosFragmentModule module,
      Provider<VideosFragmentContract.Presenter> presenterProvider,
      Provider<VmcUserSettings> userSettingsProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
    this.userSettingsProvider = userSettingsProvider;
  }

  @Override
  public VideosAdapter get() {
    // The presenter is resolved before the user settings, in the order the module method declares
    // its parameters.
    return provideVideosAdapter(module, presenterProvider.get(), userSettingsProvider.get());
  }

  public static BaseVideosFragmentModule_ProvideVideosAdapterFactory create(
      BaseVideosFragmentModule module,
      Provider<VideosFragmentContract.Presenter> presenterProvider,
      Provider<VmcUserSettings> userSettingsProvider) {
    return new BaseVideosFragmentModule_ProvideVideosAdapterFactory(module, presenterProvider, userSettingsProvider);
  }

  public static VideosAdapter provideVideosAdapter(
      BaseVideosFragmentModule instance, VideosFragmentContract.Presenter presenter,
      VmcUserSettings userSettings) {
    // Null from the module becomes a NullPointerException here, so setVideosAdapter is never
    // called with a null adapter produced by this path.
    return Preconditions.checkNotNull(instance.provideVideosAdapter(presenter, userSettings), "Cannot return null from a non-@Nullable @Provides method");
  }
}
