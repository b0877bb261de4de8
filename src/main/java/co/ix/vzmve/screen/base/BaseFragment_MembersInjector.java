/*
 * Injects a BaseFragment's presenter and fragment injector by passing one value from each provider
 * to the fragment's injectDependencies method. The class is generic over PresenterType, so one
 * injector works for every BaseFragment subtype. The static injectInjectDependencies is also
 * called by subclass injectors such as MainScreenFragment_MembersInjector, so the base step lives
 * in one place.
 */
package co.ix.vzmve.screen.base;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class BaseFragment_MembersInjector<PresenterType> implements MembersInjector<BaseFragment<PresenterType>> {
  private final Provider<PresenterType> screenPresenterProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider;

  public BaseFragment_MembersInjector(Provider<PresenterType> screenPresenterProvider,
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider) {
    this.screenPresenterProvider = screenPresenterProvider;
    this.fragmentInjectorProvider = fragmentInjectorProvider;
  }

  /**
   * Declared to return MembersInjector rather than the concrete class, so callers depend only on
   * injectMembers.
   */
  public static <PresenterType> MembersInjector<BaseFragment<PresenterType>> create(
      Provider<PresenterType> screenPresenterProvider,
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider) {
    return new BaseFragment_MembersInjector<PresenterType>(screenPresenterProvider, fragmentInjectorProvider);
  }

  @Override
  public void injectMembers(BaseFragment<PresenterType> instance) {
    // Both providers are read on every injection, so two fragments get the same presenter only if
    // the provider is scoped that way.
    injectInjectDependencies(instance, screenPresenterProvider.get(), fragmentInjectorProvider.get());
  }

  public static <PresenterType> void injectInjectDependencies(BaseFragment<PresenterType> instance,
      PresenterType screenPresenter, DispatchingAndroidInjector<Fragment> fragmentInjector) {
    instance.injectDependencies(screenPresenter, fragmentInjector);
  }
}
