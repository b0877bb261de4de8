/*
 * Fills a MainScreenFragment's dependencies in a fixed sequence. It first sets the BaseFragment
 * presenter and fragment injector, then the orientation manager, then the user settings, each
 * through a method on the fragment. The base step is delegated to BaseFragment_MembersInjector,
 * with the presenter type fixed to MainScreenContract.Presenter<MainScreenContract.View>.
 */
package co.ix.vzmve.screen.main;

import androidx.fragment.app.Fragment;

import co.ix.vzmve.orientation.OrientationManager;
import co.ix.vzmve.screen.base.BaseFragment_MembersInjector;
import co.ix.vzmve.settings.VmcUserSettings;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class MainScreenFragment_MembersInjector implements MembersInjector<MainScreenFragment> {
  /**
   * Its type must match the PresenterType that MainScreenFragment gives BaseFragment, because it
   * is passed straight to the base injector.
   */
  private final Provider<MainScreenContract.Presenter<MainScreenContract.View>> screenPresenterProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider;

  private final Provider<OrientationManager> orientationManagerProvider;

  private final Provider<VmcUserSettings> userSettingsProvider;

  /**
   * The first two providers feed the base-class step and the last two feed this class's setters.
   * Changing the parameter order changes which provider goes to which step.
   */
  public MainScreenFragment_MembersInjector(
      Provider<MainScreenContract.Presenter<MainScreenContract.View>> screenPresenterProvider,
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider,
      Provider<OrientationManager> orientationManagerProvider,
      Provider<VmcUserSettings> userSettingsProvider) {
    this.screenPresenterProvider = screenPresenterProvider;
    this.fragmentInjectorProvider = fragmentInjectorProvider;
    this.orientationManagerProvider = orientationManagerProvider;
    this.userSettingsProvider = userSettingsProvider;
  }

  public static MembersInjector<MainScreenFragment> create(
      Provider<MainScreenContract.Presenter<MainScreenContract.View>> screenPresenterProvider,
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider,
      Provider<OrientationManager> orientationManagerProvider,
      Provider<VmcUserSettings> userSettingsProvider) {
    return new MainScreenFragment_MembersInjector(screenPresenterProvider, fragmentInjectorProvider, orientationManagerProvider, userSettingsProvider);
  }

  @Override
  public void injectMembers(MainScreenFragment instance) {
    // Base-class members are injected before this class's setters run. A setter can therefore rely
    // on injectDependencies having already been called on the same instance.
    BaseFragment_MembersInjector.injectInjectDependencies(instance, screenPresenterProvider.get(), fragmentInjectorProvider.get());
    // Each provider is read once per injectMembers call, just before its setter runs.
    injectSetOrientationManager(instance, orientationManagerProvider.get());
    injectSetUserSettings(instance, userSettingsProvider.get());
  }

  /**
   * Public and static so the setter step can be invoked on its own, apart from the full
   * injectMembers sequence.
   */
  public static void injectSetOrientationManager(MainScreenFragment instance,
      OrientationManager orientationManager) {
    instance.setOrientationManager(orientationManager);
  }

  /**
   * Passes the settings through setUserSettings unchanged. This is the last step of injectMembers.
   */
  public static void injectSetUserSettings(MainScreenFragment instance,
      VmcUserSettings userSettings) {
    instance.setUserSettings(userSettings);
  }
}
