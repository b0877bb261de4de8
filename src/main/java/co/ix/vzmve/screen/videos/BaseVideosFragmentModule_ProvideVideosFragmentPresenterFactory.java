/*
 * Presents a concrete VideosFragmentPresenter as the contract type
 * VideosFragmentContract.Presenter. It passes the presenter from its provider through
 * BaseVideosFragmentModule.provideVideosFragmentPresenter. The adapter factories and the fragment
 * injector in this package depend on that contract type, so they receive what this factory
 * returns.
 */
package co.ix.vzmve.screen.videos;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BaseVideosFragmentModule_ProvideVideosFragmentPresenterFactory
    implements Factory<VideosFragmentContract.Presenter> {
  private final BaseVideosFragmentModule module;

  private final Provider<VideosFragmentPresenter> presenterProvider;

  public BaseVideosFragmentModule_ProvideVideosFragmentPresenterFactory(
      BaseVideosFragmentModule module,
      Provider<VideosFragmentPresenter> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public VideosFragmentContract.Presenter get() {
    // Each call asks the presenter provider again, so a new presenter results unless that provider
    // is scoped.
    return provideVideosFragmentPresenter(module, presenterProvider.get());
  }

  public static BaseVideosFragmentModule_ProvideVideosFragmentPresenterFactory create(
      BaseVideosFragmentModule module,
      Provider<VideosFragmentPresenter> presenterProvider) {
    return new BaseVideosFragmentModule_ProvideVideosFragmentPresenterFactory(
        module, presenterProvider);
  }

  public static VideosFragmentContract.Presenter provideVideosFragmentPresenter(
      BaseVideosFragmentModule instance, VideosFragmentPresenter presenter) {
    // The module's return value is checked for null before it reaches any adapter or fragment.
    return Preconditions.checkNotNull(instance.provideVideosFragmentPresenter(presenter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
