/*
 * Hands out the main screen presenter by pulling a MainScreenPresenter from its provider and
 * passing it through the module's providePresenter, which returns it as the contract's presenter
 * type for the contract's view.
 */
package co.ix.vzmve.screen.main;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainScreenModule_ProvidePresenterFactory implements Factory<MainScreenContract.Presenter<MainScreenContract.View>> {
  private final MainScreenModule module;

  private final Provider<MainScreenPresenter> mainScreenPresenterProvider;

  public MainScreenModule_ProvidePresenterFactory(MainScreenModule module,
      Provider<MainScreenPresenter> mainScreenPresenterProvider) {
    this.module = module;
    this.mainScreenPresenterProvider = mainScreenPresenterProvider;
  }

  @Override
  public MainScreenContract.Presenter<MainScreenContract.View> get() {
    // The provider is asked on every call, so whether the same presenter comes back each time
    // depends on how that provider is scoped.
    return providePresenter(module, mainScreenPresenterProvider.get());
  }

  public static MainScreenModule_ProvidePresenterFactory create(MainScreenModule module,
      Provider<MainScreenPresenter> mainScreenPresenterProvider) {
    return new MainScreenModule_ProvidePresenterFactory(module, mainScreenPresenterProvider);
  }

  public static MainScreenContract.Presenter<MainScreenContract.View> providePresenter(
      MainScreenModule instance, MainScreenPresenter mainScreenPresenter) {
    // A null result from the module throws here with this message rather than reaching the caller.
    return Preconditions.checkNotNull(instance.providePresenter(mainScreenPresenter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
