/*
 * Fills the injected members of a PortalFragment from three Dagger providers. injectMembers first
 * runs the shared base-fragment injection with the screen presenter and the child-fragment
 * injector. It then writes the orientation manager field. Each call asks every provider for a
 * value again, so whether two fragments share an instance depends on how those providers are
 * scoped.
 */
package co.ix.vzmve.screen.portal;

import androidx.fragment.app.Fragment;

import co.ix.vzmve.orientation.OrientationManager;
import co.ix.vzmve.screen.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class PortalFragment_MembersInjector implements MembersInjector<PortalFragment> {
  private final Provider<PortalScreenContract.Presenter<PortalScreenContract.View>>
      screenPresenterProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider;

  private final Provider<OrientationManager> orientationManagerProvider;

  public PortalFragment_MembersInjector(
      Provider<PortalScreenContract.Presenter<PortalScreenContract.View>> screenPresenterProvider,
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider,
      Provider<OrientationManager> orientationManagerProvider) {
    this.screenPresenterProvider = screenPresenterProvider;
    this.fragmentInjectorProvider = fragmentInjectorProvider;
    this.orientationManagerProvider = orientationManagerProvider;
  }

  /**
   * Only wraps the providers. No dependency is requested until injectMembers runs.
   */
  public static MembersInjector<PortalFragment> create(
      Provider<PortalScreenContract.Presenter<PortalScreenContract.View>> screenPresenterProvider,
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider,
      Provider<OrientationManager> orientationManagerProvider) {
    return new PortalFragment_MembersInjector(
        screenPresenterProvider, fragmentInjectorProvider, orientationManagerProvider);
  }

  @Override
  public void injectMembers(PortalFragment instance) {
    // Superclass members are set before the fragment's own field, so base-fragment state exists
    // when the subclass field arrives.
    BaseFragment_MembersInjector.injectInjectDependencies(instance, screenPresenterProvider.get(), fragmentInjectorProvider.get());
    injectOrientationManager(instance, orientationManagerProvider.get());
  }

  /**
   * Static, so a component can set the field without building this injector. It assigns the field
   * directly, so orientationManager must stay visible to this package.
   */
  public static void injectOrientationManager(
      PortalFragment instance, OrientationManager orientationManager) {
    instance.orientationManager = orientationManager;
  }
}
