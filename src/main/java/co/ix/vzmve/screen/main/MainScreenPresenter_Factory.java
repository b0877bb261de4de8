/*
 * Builds MainScreenPresenter objects from twelve dependencies: lifecycle, resources, context,
 * token repository, two analytics managers, network manager, user settings, bootstrap provider,
 * identifier repository, location manager and RxPermissions. The constructor and create only store
 * one provider per dependency. get() resolves every provider and passes the results to
 * newInstance, which calls the presenter's constructor. Each get() builds a new presenter, and
 * whether its dependencies are shared between presenters depends on how their providers are
 * scoped.
 */
package co.ix.vzmve.screen.main;

import android.content.Context;
import android.content.res.Resources;

import androidx.lifecycle.Lifecycle;

import co.ix.vzmve.analytics.ExternalAnalyticsManager;
import co.ix.vzmve.analytics.FlurryAnalyticsManager;
import co.ix.vzmve.location.VzmveLocationManager;
import co.ix.vzmve.network.NetworkManager;
import co.ix.vzmve.repository.IdentifierRepository;
import co.ix.vzmve.repository.PhenixTokenRepository;
import co.ix.vzmve.repository.bootstrap.BootstrapProvider;
import co.ix.vzmve.settings.VmcUserSettings;

import com.tbruyelle.rxpermissions2.RxPermissions;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainScreenPresenter_Factory implements Factory<MainScreenPresenter> {
  /**
   * Each field holds a provider rather than a value, so no dependency is created until get() runs,
   * and each get() asks all of them again.
   */
  private final Provider<Lifecycle> lifecycleProvider;

  private final Provider<Resources> resourcesProvider;

  private final Provider<Context> contextProvider;

  private final Provider<PhenixTokenRepository> tokenRepositoryProvider;

  private final Provider<FlurryAnalyticsManager> flurryAnalyticsManagerProvider;

  private final Provider<ExternalAnalyticsManager> externalAnalyticsManagerProvider;

  private final Provider<NetworkManager> networkManagerProvider;

  private final Provider<VmcUserSettings> userSettingsProvider;

  /**
   * Despite its name, this field is a javax Provider; get() calls it once to obtain the
   * BootstrapProvider that is passed to the presenter.
   */
  private final Provider<BootstrapProvider> bootstrapProvider;

  private final Provider<IdentifierRepository> identifierRepositoryProvider;

  private final Provider<VzmveLocationManager> locationManagerProvider;

  private final Provider<RxPermissions> rxPermissionsProvider;

  /**
   * Each provider has a distinct type, so passing two of them in swapped positions is a compile
   * error rather than a silent mix-up.
   */
  public MainScreenPresenter_Factory(Provider<Lifecycle> lifecycleProvider,
      Provider<Resources> resourcesProvider, Provider<Context> contextProvider,
      Provider<PhenixTokenRepository> tokenRepositoryProvider,
      Provider<FlurryAnalyticsManager> flurryAnalyticsManagerProvider,
      Provider<ExternalAnalyticsManager> externalAnalyticsManagerProvider,
      Provider<NetworkManager> networkManagerProvider, Provider<VmcUserSettings> userSettingsProvider,
      Provider<BootstrapProvider> bootstrapProvider,
      Provider<IdentifierRepository> identifierRepositoryProvider,
      Provider<VzmveLocationManager> locationManagerProvider,
      Provider<RxPermissions> rxPermissionsProvider) {
    this.lifecycleProvider = lifecycleProvider;
    this.resourcesProvider = resourcesProvider;
    this.contextProvider = contextProvider;
    this.tokenRepositoryProvider = tokenRepositoryProvider;
    this.flurryAnalyticsManagerProvider = flurryAnalyticsManagerProvider;
    this.externalAnalyticsManagerProvider = externalAnalyticsManagerProvider;
    this.networkManagerProvider = networkManagerProvider;
    this.userSettingsProvider = userSettingsProvider;
    this.bootstrapProvider = bootstrapProvider;
    this.identifierRepositoryProvider = identifierRepositoryProvider;
    this.locationManagerProvider = locationManagerProvider;
    this.rxPermissionsProvider = rxPermissionsProvider;
  }

  @Override
  public MainScreenPresenter get() {
    // Resolves the providers left to right in constructor order; if one throws, the later ones are
    // never asked and no presenter is built.
    return newInstance(lifecycleProvider.get(), resourcesProvider.get(), contextProvider.get(), tokenRepositoryProvider.get(), flurryAnalyticsManagerProvider.get(), externalAnalyticsManagerProvider.get(), networkManagerProvider.get(), userSettingsProvider.get(), bootstrapProvider.get(), identifierRepositoryProvider.get(), locationManagerProvider.get(), rxPermissionsProvider.get());
  }

  /**
   * A static entry point that only wraps the constructor, so the factory can be built without
   * calling the constructor directly.
   */
  public static MainScreenPresenter_Factory create(Provider<Lifecycle> lifecycleProvider,
      Provider<Resources> resourcesProvider, Provider<Context> contextProvider,
      Provider<PhenixTokenRepository> tokenRepositoryProvider,
      Provider<FlurryAnalyticsManager> flurryAnalyticsManagerProvider,
      Provider<ExternalAnalyticsManager> externalAnalyticsManagerProvider,
      Provider<NetworkManager> networkManagerProvider,
      Provider<VmcUserSettings> userSettingsProvider,
      Provider<BootstrapProvider> bootstrapProvider,
      Provider<IdentifierRepository> identifierRepositoryProvider,
      Provider<VzmveLocationManager> locationManagerProvider,
      Provider<RxPermissions> rxPermissionsProvider) {
    return new MainScreenPresenter_Factory(lifecycleProvider, resourcesProvider, contextProvider, tokenRepositoryProvider, flurryAnalyticsManagerProvider, externalAnalyticsManagerProvider, networkManagerProvider, userSettingsProvider, bootstrapProvider, identifierRepositoryProvider, locationManagerProvider, rxPermissionsProvider);
  }

  /**
   * Lets a caller that already holds all twelve values build a presenter without providers; get()
   * delegates here after resolving each provider.
   */
  public static MainScreenPresenter newInstance(Lifecycle lifecycle, Resources resources,
      Context context, PhenixTokenRepository tokenRepository,
      FlurryAnalyticsManager flurryAnalyticsManager,
      ExternalAnalyticsManager externalAnalyticsManager, NetworkManager networkManager,
      VmcUserSettings userSettings, BootstrapProvider bootstrapProvider,
      IdentifierRepository identifierRepository, VzmveLocationManager locationManager,
      RxPermissions rxPermissions) {
    // No null check is made here, so the presenter's constructor receives whatever values were
    // passed, null included.
    return new MainScreenPresenter(lifecycle, resources, context, tokenRepository, flurryAnalyticsManager, externalAnalyticsManager, networkManager, userSettings, bootstrapProvider, identifierRepository, locationManager, rxPermissions);
  }
}
