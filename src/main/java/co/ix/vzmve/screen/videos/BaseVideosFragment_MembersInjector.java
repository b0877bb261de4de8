/*
 * Injects the members of any BaseVideosFragment, whatever its presenter type parameter.
 * injectMembers runs the shared base-fragment injection with the screen presenter and the
 * child-fragment injector. It then sets the orientation manager field and passes both list
 * adapters to setter methods. Every value is freshly obtained from its provider on each call, so
 * sharing depends on provider scoping.
 */
package co.ix.vzmve.screen.videos;

import androidx.fragment.app.Fragment;

import co.ix.vzmve.orientation.OrientationManager;
import co.ix.vzmve.screen.base.BaseFragment_MembersInjector;
import co.ix.vzmve.screen.videos.bigplays.adapter.BigPlaysDiffUtilsDelegatesAdapter;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

/**
 * Generic in T only to match BaseVideosFragment<T>. The stored providers are not tied to T, so one
 * injector type serves every presenter subtype.
 */
public final class BaseVideosFragment_MembersInjector<T extends VideosFragmentContract.Presenter>
    implements MembersInjector<BaseVideosFragment<T>> {
  /**
   * Typed as the contract VideosFragmentContract.Presenter, not T. The base injection always
   * receives the contract presenter that the module factory supplies.
   */
  private final Provider<VideosFragmentContract.Presenter> screenPresenterProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider;

  private final Provider<OrientationManager> orientationManagerProvider;

  private final Provider<VideosAdapter> videosAdapterProvider;

  private final Provider<BigPlaysDiffUtilsDelegatesAdapter> bigPlaysAdapterProvider;

  public BaseVideosFragment_MembersInjector(
      Provider<VideosFragmentContract.Presenter> screenPresenterProvider,
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider,
      Provider<OrientationManager> orientationManagerProvider,
      Provider<VideosAdapter> videosAdapterProvider,
      Provider<BigPlaysDiffUtilsDelegatesAdapter> bigPlaysAdapterProvider) {
    this.screenPresenterProvider = screenPresenterProvider;
    this.fragmentInjectorProvider = fragmentInjectorProvider;
    this.orientationManagerProvider = orientationManagerProvider;
    this.videosAdapterProvider = videosAdapterProvider;
    this.bigPlaysAdapterProvider = bigPlaysAdapterProvider;
  }

  public static <T extends VideosFragmentContract.Presenter>
      MembersInjector<BaseVideosFragment<T>> create(
          Provider<VideosFragmentContract.Presenter> screenPresenterProvider,
          Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider,
          Provider<OrientationManager> orientationManagerProvider,
          Provider<VideosAdapter> videosAdapterProvider,
          Provider<BigPlaysDiffUtilsDelegatesAdapter> bigPlaysAdapterProvider) {
    // The type argument only fixes the injector's target type. The same providers work for any T.
    return new BaseVideosFragment_MembersInjector<T>(
        screenPresenterProvider,
        fragmentInjectorProvider,
        orientationManagerProvider,
        videosAdapterProvider,
        bigPlaysAdapterProvider);
  }

  @Override
  public void injectMembers(BaseVideosFragment<T> instance) {
    // Base members go first, then the orientation manager, then the videos adapter, then the
    // big-plays adapter. Any setter logic therefore runs with the presenter and orientation
    // manager already in place.
    BaseFragment_MembersInjector.injectInjectDependencies(instance, screenPresenterProvider.get(), fragmentInjectorProvider.get());
    injectOrientationManager(instance, orientationManagerProvider.get());
    injectSetVideosAdapter(instance, videosAdapterProvider.get());
    injectSetBigPlaysAdapter(instance, bigPlaysAdapterProvider.get());
  }

  /**
   * Assigns the field directly, so orientationManager must remain visible to this package.
   */
  public static <T extends VideosFragmentContract.Presenter>
      void injectOrientationManager(
          BaseVideosFragment<T> instance, OrientationManager orientationManager) {
    instance.orientationManager = orientationManager;
  }

  /**
   * Calls setVideosAdapter rather than writing a field, so whatever that setter does runs during
   * injection.
   */
  public static <T extends VideosFragmentContract.Presenter>
      void injectSetVideosAdapter(BaseVideosFragment<T> instance, VideosAdapter videosAdapter) {
    instance.setVideosAdapter(videosAdapter);
  }

  /**
   * Called last in injectMembers, after setVideosAdapter. Setter work that relies on the videos
   * adapter will find it already set.
   */
  public static <T extends VideosFragmentContract.Presenter>
      void injectSetBigPlaysAdapter(
          BaseVideosFragment<T> instance, BigPlaysDiffUtilsDelegatesAdapter bigPlaysAdapter) {
    instance.setBigPlaysAdapter(bigPlaysAdapter);
  }
}
