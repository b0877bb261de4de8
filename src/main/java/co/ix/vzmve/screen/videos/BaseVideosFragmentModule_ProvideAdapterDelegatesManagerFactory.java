/*
 * Creates the AdapterDelegatesManager for the videos screens. It hands Resources and the videos
 * presenter to BaseVideosFragmentModule.provideAdapterDelegatesManager. Both values are resolved
 * on each get call. The resulting manager is what the list-adapter factory in this package
 * consumes to build BigPlaysDiffUtilsDelegatesAdapter.
 */
package co.ix.vzmve.screen.videos;

import android.content.res.Resources;

import com.jalnenix.common.data.adapter.delegate.AdapterDelegatesManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BaseVideosFragmentModule_ProvideAdapterDelegatesManagerFactory
    implements Factory<AdapterDelegatesManager> {
  private final BaseVideosFragmentModule module;

  private final Provider<Resources> resourcesProvider;

  private final Provider<VideosFragmentContract.Presenter> presenterProvider;

  /**
   * Holds the module and two providers. Nothing is resolved until get.
   */
  public BaseVideosFragmentModule_ProvideAdapterDelegatesManagerFactory(
      BaseVideosFragmentModule module,
      Provider<Resources> resourcesProvider,
      Provider<VideosFragmentContract.Presenter> presenterProvider) {
    this.module = module;
    this.resourcesProvider = resourcesProvider;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public AdapterDelegatesManager get() {
    // Resources is fetched before the presenter. Only the order of provider calls is affected, not
    // the arguments the module receives.
    return provideAdapterDelegatesManager(
        module, resourcesProvider.get(), presenterProvider.get());
  }

  public static BaseVideosFragmentModule_ProvideAdapterDelegatesManagerFactory create(
      BaseVideosFragmentModule module,
      Provider<Resources> resourcesProvider,
      Provider<VideosFragmentContract.Presenter> presenterProvider) {
    return new BaseVideosFragmentModule_ProvideAdapterDelegatesManagerFactory(
        module, resourcesProvider, presenterProvider);
  }

  public static AdapterDelegatesManager provideAdapterDelegatesManager(
      BaseVideosFragmentModule instance,
      Resources resources,
      VideosFragmentContract.Presenter presenter) {
    // A null manager from the module throws NullPointerException here, so the adapter factory
    // downstream never wraps a null manager.
    return Preconditions.checkNotNull(instance.provideAdapterDelegatesManager(resources, presenter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
