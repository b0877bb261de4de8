/*
 * Supplies a Lifecycle for injection by asking the module to derive it from a WebViewFragment. get
 * pulls a fragment from its provider and hands it, with the module, to the static
 * provideLifeCycle, which rejects a null result.
 */
package co.ix.vzmve.screen.webview;

import androidx.lifecycle.Lifecycle;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WebViewFragmentModule_ProvideLifeCycleFactory
    implements Factory<Lifecycle> {

  private final WebViewFragmentModule module;

  private final Provider<WebViewFragment> fragmentProvider;

  public WebViewFragmentModule_ProvideLifeCycleFactory(
      WebViewFragmentModule module, Provider<WebViewFragment> fragmentProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public Lifecycle get() {
    // The provider is queried on every call, so whether the same fragment and lifecycle come back
    // depends on how that provider is scoped.
    return provideLifeCycle(module, fragmentProvider.get());
  }

  public static WebViewFragmentModule_ProvideLifeCycleFactory create(
      WebViewFragmentModule module, Provider<WebViewFragment> fragmentProvider) {
    return new WebViewFragmentModule_ProvideLifeCycleFactory(module, fragmentProvider);
  }

  public static Lifecycle provideLifeCycle(
      WebViewFragmentModule instance, WebViewFragment fragment) {
    // checkNotNull throws a NullPointerException with this message if the module returns null, so
    // a missing lifecycle fails at injection time.
    return Preconditions.checkNotNull(
        instance.provideLifeCycle(fragment),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
