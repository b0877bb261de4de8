/*
 * Exposes a concrete PortalScreenPresenter under the contract type
 * PortalScreenContract.Presenter<View>. It fetches the presenter from its provider and passes it
 * through PortalScreenModule.providePortalScreenPresenter. Code that asks for the contract type
 * therefore gets whatever that module method returns for the concrete presenter.
 */
package co.ix.vzmve.screen.portal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PortalScreenModule_ProvidePortalScreenPresenterFactory
    implements Factory<PortalScreenContract.Presenter<PortalScreenContract.View>> {
  private final PortalScreenModule module;

  private final Provider<PortalScreenPresenter> presenterProvider;

  public PortalScreenModule_ProvidePortalScreenPresenterFactory(
      PortalScreenModule module, Provider<PortalScreenPresenter> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public PortalScreenContract.Presenter<PortalScreenContract.View> get() {
    // A fresh presenter is requested on each call, unless the presenter provider is scoped.
    return providePortalScreenPresenter(module, presenterProvider.get());
  }

  public static PortalScreenModule_ProvidePortalScreenPresenterFactory create(
      PortalScreenModule module, Provider<PortalScreenPresenter> presenterProvider) {
    return new PortalScreenModule_ProvidePortalScreenPresenterFactory(module, presenterProvider);
  }

  public static PortalScreenContract.Presenter<PortalScreenContract.View>
      providePortalScreenPresenter(
          PortalScreenModule instance, PortalScreenPresenter presenter) {
    // The module result is checked for null, so a module method that returns null fails here with
    // a NullPointerException instead of later inside the fragment.
    return Preconditions.checkNotNull(instance.providePortalScreenPresenter(presenter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
