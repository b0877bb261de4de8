/*
 * Declares a Dagger module that lets WebViewFragment be injected through dagger.android. It
 * registers a subcomponent built from WebViewFragmentModule and binds that subcomponent's factory
 * into the injector-factory map keyed by the WebViewFragment class.
 */
package co.ix.vzmve.screen.main;

import co.ix.vzmve.screen.webview.WebViewFragment;
import co.ix.vzmve.screen.webview.WebViewFragmentModule;
import co.ix.vzmve.screen.webview.WebViewScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = MainScreenModule_WebViewModule_WebView.WebViewFragmentSubcomponent.class
)
public abstract class MainScreenModule_WebViewModule_WebView {
  private MainScreenModule_WebViewModule_WebView() {}

  @Binds
  @IntoMap
  @ClassKey(WebViewFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      WebViewFragmentSubcomponent.Factory builder);

  @WebViewScope
  @Subcomponent(modules = WebViewFragmentModule.class)
  public interface WebViewFragmentSubcomponent extends AndroidInjector<WebViewFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<WebViewFragment> {}
  }
}
