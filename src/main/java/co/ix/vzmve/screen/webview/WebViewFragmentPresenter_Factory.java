/*
 * Builds WebViewFragmentPresenter instances from five dependencies: bootstrap data, user settings,
 * an orientation manager, a Flurry analytics manager and Android Resources. create and the public
 * constructor only store the providers, and nothing is resolved until get runs. get then draws one
 * value from each provider and passes them to newInstance, which calls the presenter constructor
 * directly.
 */
package co.ix.vzmve.screen.webview;

import android.content.res.Resources;

import co.ix.vzmve.analytics.FlurryAnalyticsManager;
import co.ix.vzmve.orientation.OrientationManager;
import co.ix.vzmve.repository.bootstrap.BootstrapProvider;
import co.ix.vzmve.settings.VmcUserSettings;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WebViewFragmentPresenter_Factory implements Factory<WebViewFragmentPresenter> {
  /**
   * The five provider fields are read only inside get, never during construction, so they can be
   * wired in before the objects they supply exist.
   */
  private final Provider<BootstrapProvider> bootstrapProvider;

  private final Provider<VmcUserSettings> userSettingsProvider;

  private final Provider<OrientationManager> orientationManagerProvider;

  private final Provider<FlurryAnalyticsManager> analyticsManagerProvider;

  private final Provider<Resources> resourcesProvider;

  public WebViewFragmentPresenter_Factory(
      Provider<BootstrapProvider> bootstrapProvider,
      Provider<VmcUserSettings> userSettingsProvider,
      Provider<OrientationManager> orientationManagerProvider,
      Provider<FlurryAnalyticsManager> analyticsManagerProvider,
      Provider<Resources> resourcesProvider) {
    this.bootstrapProvider = bootstrapProvider;
    this.userSettingsProvider = userSettingsProvider;
    this.orientationManagerProvider = orientationManagerProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public WebViewFragmentPresenter get() {
    // A new presenter is constructed on every call; nothing here caches it, so any reuse has to
    // come from scoping applied by whoever holds this factory.
    return newInstance(
        bootstrapProvider.get(),
        userSettingsProvider.get(),
        orientationManagerProvider.get(),
        analyticsManagerProvider.get(),
        resourcesProvider.get());
  }

  public static WebViewFragmentPresenter_Factory create(
      Provider<BootstrapProvider> bootstrapProvider,
      Provider<VmcUserSettings> userSettingsProvider,
      Provider<OrientationManager> orientationManagerProvider,
      Provider<FlurryAnalyticsManager> analyticsManagerProvider,
      Provider<Resources> resourcesProvider) {
    return new WebViewFragmentPresenter_Factory(
        bootstrapProvider,
        userSettingsProvider,
        orientationManagerProvider,
        analyticsManagerProvider,
        resourcesProvider);
  }

  /**
   * Arguments are passed to the constructor in the same order they are declared here. No null
   * check is applied, since a constructor call cannot yield null, but null arguments are passed
   * through unchanged.
   */
  public static WebViewFragmentPresenter newInstance(BootstrapProvider bootstrapProvider, VmcUserSettings userSettings, OrientationManager orientationManager,
      FlurryAnalyticsManager analyticsManager, Resources resources) {
    return new WebViewFragmentPresenter(
        bootstrapProvider,
        userSettings,
        orientationManager,
        analyticsManager,
        resources);
  }
}
