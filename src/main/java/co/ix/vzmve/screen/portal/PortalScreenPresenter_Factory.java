/*
 * Builds PortalScreenPresenter from eight dependencies, each held as a Provider. get pulls one
 * value from every provider and passes them to newInstance, which calls the presenter constructor
 * with the same arguments in the same order. The factory keeps no presenter itself, so each get
 * call yields a new object. Values shared between presenters come only from how the providers
 * themselves are scoped.
 */
package co.ix.vzmve.screen.portal;

import android.content.res.Resources;

import androidx.lifecycle.Lifecycle;

import co.ix.vzmve.analytics.FlurryAnalyticsManager;
import co.ix.vzmve.orientation.OrientationManager;
import co.ix.vzmve.repository.PortalRepository;
import co.ix.vzmve.repository.bootstrap.BootstrapProvider;
import co.ix.vzmve.settings.VmcUserSettings;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PortalScreenPresenter_Factory implements Factory<PortalScreenPresenter> {
  private final Provider<MediaPlayer> mediaPlayerProvider;

  private final Provider<PortalRepository> portalRepositoryProvider;

  private final Provider<BootstrapProvider> bootstrapProvider;

  private final Provider<VmcUserSettings> userSettingsProvider;

  private final Provider<Lifecycle> lifecycleProvider;

  private final Provider<OrientationManager> orientationManagerProvider;

  private final Provider<FlurryAnalyticsManager> analyticsManagerProvider;

  private final Provider<Resources> resourcesProvider;

  /**
   * Only stores the providers. None is queried here, so constructing the factory creates no media
   * player, lifecycle or other dependency.
   */
  public PortalScreenPresenter_Factory(
      Provider<MediaPlayer> mediaPlayerProvider,
      Provider<PortalRepository> portalRepositoryProvider,
      Provider<BootstrapProvider> bootstrapProvider,
      Provider<VmcUserSettings> userSettingsProvider,
      Provider<Lifecycle> lifecycleProvider,
      Provider<OrientationManager> orientationManagerProvider,
      Provider<FlurryAnalyticsManager> analyticsManagerProvider,
      Provider<Resources> resourcesProvider) {
    this.mediaPlayerProvider = mediaPlayerProvider;
    this.portalRepositoryProvider = portalRepositoryProvider;
    this.bootstrapProvider = bootstrapProvider;
    this.userSettingsProvider = userSettingsProvider;
    this.lifecycleProvider = lifecycleProvider;
    this.orientationManagerProvider = orientationManagerProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public PortalScreenPresenter get() {
    // The providers are read in the constructor's parameter order, from media player through
    // resources. A provider that throws stops construction before the presenter exists.
    return newInstance(
        mediaPlayerProvider.get(),
        portalRepositoryProvider.get(),
        bootstrapProvider.get(),
        userSettingsProvider.get(),
        lifecycleProvider.get(),
        orientationManagerProvider.get(),
        analyticsManagerProvider.get(),
        resourcesProvider.get());
  }

  /**
   * Equivalent to calling the constructor. It is offered as a static entry point so a component
   * can build the factory without naming the constructor.
   */
  public static PortalScreenPresenter_Factory create(
      Provider<MediaPlayer> mediaPlayerProvider,
      Provider<PortalRepository> portalRepositoryProvider,
      Provider<BootstrapProvider> bootstrapProvider,
      Provider<VmcUserSettings> userSettingsProvider,
      Provider<Lifecycle> lifecycleProvider,
      Provider<OrientationManager> orientationManagerProvider,
      Provider<FlurryAnalyticsManager> analyticsManagerProvider,
      Provider<Resources> resourcesProvider) {
    return new PortalScreenPresenter_Factory(
        mediaPlayerProvider,
        portalRepositoryProvider,
        bootstrapProvider,
        userSettingsProvider,
        lifecycleProvider,
        orientationManagerProvider,
        analyticsManagerProvider,
        resourcesProvider);
  }

  /**
   * Lets callers that already hold the values build a presenter without providers. Unlike the
   * module factories, it adds no null checks, so any argument reaches the constructor as given.
   */
  public static PortalScreenPresenter newInstance(
      MediaPlayer mediaPlayer,
      PortalRepository portalRepository,
      BootstrapProvider bootstrapProvider,
      VmcUserSettings userSettings,
      Lifecycle lifecycle,
      OrientationManager orientationManager,
      FlurryAnalyticsManager analyticsManager,
      Resources resources) {
    return new PortalScreenPresenter(
        mediaPlayer,
        portalRepository,
        bootstrapProvider,
        userSettings,
        lifecycle,
        orientationManager,
        analyticsManager,
        resources);
  }
}
