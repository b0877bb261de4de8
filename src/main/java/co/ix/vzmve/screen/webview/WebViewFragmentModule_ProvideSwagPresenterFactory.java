/*
 * Supplies the web view screen's presenter under the contract type Presenter<View>, so code
 * injected with this type sees only the contract interface. get obtains a concrete
 * WebViewFragmentPresenter from its provider and passes it through the module's
 * provideSwagPresenter. The module's result is checked for null before it is returned.
 */
package co.ix.vzmve.screen.webview;

import co.ix.vzmve.screen.webview.WebViewFragmentContract.Presenter;
import co.ix.vzmve.screen.webview.WebViewFragmentContract.View;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WebViewFragmentModule_ProvideSwagPresenterFactory
    implements Factory<Presenter<View>> {
  private final WebViewFragmentModule module;

  private final Provider<WebViewFragmentPresenter> presenterProvider;

  public WebViewFragmentModule_ProvideSwagPresenterFactory(
      WebViewFragmentModule module, Provider<WebViewFragmentPresenter> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public Presenter<View> get() {
    // The concrete presenter is resolved from presenterProvider on each call, and the module
    // decides what object is actually handed back.
    return provideSwagPresenter(module, presenterProvider.get());
  }

  public static WebViewFragmentModule_ProvideSwagPresenterFactory create(
      WebViewFragmentModule module, Provider<WebViewFragmentPresenter> presenterProvider) {
    return new WebViewFragmentModule_ProvideSwagPresenterFactory(module, presenterProvider);
  }

  public static Presenter<View> provideSwagPresenter(
      WebViewFragmentModule instance, WebViewFragmentPresenter presenter) {
    // A null from the module throws a NullPointerException here instead of reaching the fragment.
    return Preconditions.checkNotNull(
        instance.provideSwagPresenter(presenter),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
