/*
 * Turns a concrete MenuFragmentPresenter into the MenuFragmentContract.Presenter binding. get()
 * first asks presenterProvider for a presenter, then passes it to
 * MenuFragmentModule.provideMenuPresenter, and rejects a null result. Nothing is cached here.
 */
package co.ix.vzmve.menu;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MenuFragmentModule_ProvideMenuPresenterFactory implements Factory<MenuFragmentContract.Presenter> {
  private final MenuFragmentModule module;

  /**
   * Read once per get() call, so whether callers share one presenter depends on how this provider
   * is scoped.
   */
  private final Provider<MenuFragmentPresenter> presenterProvider;

  public MenuFragmentModule_ProvideMenuPresenterFactory(MenuFragmentModule module,
      Provider<MenuFragmentPresenter> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public MenuFragmentContract.Presenter get() {
    return provideMenuPresenter(module, presenterProvider.get());
  }

  public static MenuFragmentModule_ProvideMenuPresenterFactory create(MenuFragmentModule module,
      Provider<MenuFragmentPresenter> presenterProvider) {
    return new MenuFragmentModule_ProvideMenuPresenterFactory(module, presenterProvider);
  }

  /**
   * Takes the presenter as a value rather than a provider, so a caller can reuse the module's
   * mapping with a presenter it already holds.
   */
  public static MenuFragmentContract.Presenter provideMenuPresenter(MenuFragmentModule instance,
      MenuFragmentPresenter presenter) {
    return Preconditions.checkNotNull(instance.provideMenuPresenter(presenter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
