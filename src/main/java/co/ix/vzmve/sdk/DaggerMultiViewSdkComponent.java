/*
 * Wires the SDK's object graph in three levels: a root component built from an ApiModule and a
 * MultiViewSdkModule, a main-screen component made on each getMainScreenComponent call, and one
 * subcomponent for each injected videos, menu, portal or web-view fragment. Each level fills its
 * Provider fields once in initialize, in dependency order. Inner levels read the providers of the
 * levels around them through outer-instance references, so a fragment subcomponent shares the
 * root's repositories and the main screen's managers. Most bindings are wrapped in DoubleCheck,
 * which creates the object on the first get() and returns that same object for the life of the
 * component holding it. Fragments are reached through a DispatchingAndroidInjector that maps each
 * fragment class to the factory of its subcomponent, and each inject method pushes presenters and
 * collaborators into the fragment through members injectors.
 */
package co.ix.vzmve.sdk;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import co.ix.vzmve.analytics.ExternalAnalyticsManager;
import co.ix.vzmve.analytics.FlurryAnalyticsManager;
import co.ix.vzmve.api.ApiModule;
import co.ix.vzmve.api.ApiModule_ProvideBigPlaysRepositoryFactory;
import co.ix.vzmve.api.ApiModule_ProvideBootstrapRepositoryFactory;
import co.ix.vzmve.api.ApiModule_ProvideDeviceDebugLogsRepositoryFactory;
import co.ix.vzmve.api.ApiModule_ProvideGameStateRepositoryFactory;
import co.ix.vzmve.api.ApiModule_ProvidePortalRepositoryFactory;
import co.ix.vzmve.api.ApiModule_ProvideQosRepositoryFactory;
import co.ix.vzmve.api.ApiModule_ProvideTokenRepositoryFactory;
import co.ix.vzmve.dataprovider.BigPlaysLiveDataProvider;
import co.ix.vzmve.dataprovider.GameStateLiveDataProvider;
import co.ix.vzmve.dataprovider.StreamsDataProvider;
import co.ix.vzmve.location.VzmveLocationManager;
import co.ix.vzmve.location.VzmveLocationProvider;
import co.ix.vzmve.menu.MenuFragment;
import co.ix.vzmve.menu.MenuFragmentContract;
import co.ix.vzmve.menu.MenuFragmentModule;
import co.ix.vzmve.menu.MenuFragmentModule_ProvideAnalyticsHandlerFactory;
import co.ix.vzmve.menu.MenuFragmentModule_ProvideMenuPresenterFactory;
import co.ix.vzmve.menu.MenuFragmentPresenter;
import co.ix.vzmve.menu.MenuFragmentPresenter_Factory;
import co.ix.vzmve.network.NetworkManager;
import co.ix.vzmve.orientation.OrientationManager;
import co.ix.vzmve.repository.BigPlaysRepository;
import co.ix.vzmve.repository.ChannelExpressRepository;
import co.ix.vzmve.repository.DeviceDebugLogsRepository;
import co.ix.vzmve.repository.GameStateRepository;
import co.ix.vzmve.repository.IdentifierRepository;
import co.ix.vzmve.repository.PhenixTokenRepository;
import co.ix.vzmve.repository.PortalRepository;
import co.ix.vzmve.repository.QosRepository;
import co.ix.vzmve.repository.bootstrap.BootstrapProvider;
import co.ix.vzmve.repository.bootstrap.BootstrapRepository;
import co.ix.vzmve.screen.base.BaseFragment_MembersInjector;
import co.ix.vzmve.screen.main.MainScreenComponent;
import co.ix.vzmve.screen.main.MainScreenContract;
import co.ix.vzmve.screen.main.MainScreenFragment;
import co.ix.vzmve.screen.main.MainScreenFragment_MembersInjector;
import co.ix.vzmve.screen.main.MainScreenModule;
import co.ix.vzmve.screen.main.MainScreenModule_MenuModule_Menu;
import co.ix.vzmve.screen.main.MainScreenModule_PortalModule_Content;
import co.ix.vzmve.screen.main.MainScreenModule_ProvideActivityContextFactory;
import co.ix.vzmve.screen.main.MainScreenModule_ProvideChannelExpressRepositoryFactory;
import co.ix.vzmve.screen.main.MainScreenModule_ProvideContextFactory;
import co.ix.vzmve.screen.main.MainScreenModule_ProvideHandlerFactory;
import co.ix.vzmve.screen.main.MainScreenModule_ProvideLifecycleFactory;
import co.ix.vzmve.screen.main.MainScreenModule_ProvideNetworkManagerFactory;
import co.ix.vzmve.screen.main.MainScreenModule_ProvideOrientationManagerFactory;
import co.ix.vzmve.screen.main.MainScreenModule_ProvidePresenterFactory;
import co.ix.vzmve.screen.main.MainScreenModule_ProvideReplaysManagerFactory;
import co.ix.vzmve.screen.main.MainScreenModule_ProvideResourcesFactory;
import co.ix.vzmve.screen.main.MainScreenModule_ProvideRxPermissionsFactory;
import co.ix.vzmve.screen.main.MainScreenModule_ProvideSharingProviderFactory;
import co.ix.vzmve.screen.main.MainScreenModule_ProvideSpeedTestProviderFactory;
import co.ix.vzmve.screen.main.MainScreenModule_VideosModule_Videos;
import co.ix.vzmve.screen.main.MainScreenModule_WebViewModule_WebView;
import co.ix.vzmve.screen.main.MainScreenPresenter;
import co.ix.vzmve.screen.main.MainScreenPresenter_Factory;
import co.ix.vzmve.screen.portal.MediaPlayer;
import co.ix.vzmve.screen.portal.PortalFragment;
import co.ix.vzmve.screen.portal.PortalFragment_MembersInjector;
import co.ix.vzmve.screen.portal.PortalScreenContract;
import co.ix.vzmve.screen.portal.PortalScreenModule;
import co.ix.vzmve.screen.portal.PortalScreenModule_ProvideLifeCycleFactory;
import co.ix.vzmve.screen.portal.PortalScreenModule_ProvideMediaPlayerFactory;
import co.ix.vzmve.screen.portal.PortalScreenModule_ProvidePortalScreenPresenterFactory;
import co.ix.vzmve.screen.portal.PortalScreenPresenter;
import co.ix.vzmve.screen.portal.PortalScreenPresenter_Factory;
import co.ix.vzmve.screen.videos.BaseVideosFragmentModule_ProvideAdapterDelegatesManagerFactory;
import co.ix.vzmve.screen.videos.BaseVideosFragmentModule_ProvideLifeCycleFactory;
import co.ix.vzmve.screen.videos.BaseVideosFragmentModule_ProvideListAdapterFactory;
import co.ix.vzmve.screen.videos.BaseVideosFragmentModule_ProvideVideosAdapterFactory;
import co.ix.vzmve.screen.videos.BaseVideosFragmentModule_ProvideVideosFragmentPresenterFactory;
import co.ix.vzmve.screen.videos.BaseVideosFragment_MembersInjector;
import co.ix.vzmve.screen.videos.VideosAdapter;
import co.ix.vzmve.screen.videos.VideosFragment;
import co.ix.vzmve.screen.videos.VideosFragmentContract;
import co.ix.vzmve.screen.videos.VideosFragmentModule;
import co.ix.vzmve.screen.videos.VideosFragmentModule_ProvideAnalyticsHandlerFactory;
import co.ix.vzmve.screen.videos.VideosFragmentModule_ProvideBigPlaysLiveDataProviderFactory;
import co.ix.vzmve.screen.videos.VideosFragmentModule_ProvideGameStateLiveDataProviderFactory;
import co.ix.vzmve.screen.videos.VideosFragmentModule_ProvideStreamsDataProviderFactory;
import co.ix.vzmve.screen.videos.VideosFragmentPresenter;
import co.ix.vzmve.screen.videos.VideosFragmentPresenter_Factory;
import co.ix.vzmve.screen.videos.bigplays.ReplaysManager;
import co.ix.vzmve.screen.videos.bigplays.adapter.BigPlaysDiffUtilsDelegatesAdapter;
import co.ix.vzmve.screen.webview.WebViewFragment;
import co.ix.vzmve.screen.webview.WebViewFragmentContract;
import co.ix.vzmve.screen.webview.WebViewFragmentModule;
import co.ix.vzmve.screen.webview.WebViewFragmentModule_ProvideSwagPresenterFactory;
import co.ix.vzmve.screen.webview.WebViewFragmentPresenter;
import co.ix.vzmve.screen.webview.WebViewFragmentPresenter_Factory;
import co.ix.vzmve.settings.VmcUserSettings;
import co.ix.vzmve.share.VzmveSharingProvider;

import com.brasara.HolomojiSDK;
import com.jalnenix.common.data.adapter.delegate.AdapterDelegatesManager;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.pelvatix.network.SpeedTestProvider;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

/**
 * Root component holding the app-wide bindings, so every main screen and fragment built from one
 * instance sees the same settings, analytics managers and repositories. Instances come only from
 * Builder.build, since the constructor is private.
 */
public final class DaggerMultiViewSdkComponent implements MultiViewSdkComponent {
  private Provider<ExternalAnalyticsManager> provideExternalAnalyticsManagerProvider;

  private Provider<FlurryAnalyticsManager> provideFlurryAnalyticsManagerProvider;

  private Provider<IdentifierRepository> provideIdentifierRepositoryProvider;

  /**
   * Settings binding. It is the common input of the identifier, location and bootstrap factories
   * and of every API repository factory, which is why initialize assigns it first.
   */
  private Provider<VmcUserSettings> provideSettingsRepositoryProvider;

  private Provider<VzmveLocationProvider> provideLocationProvider;

  private Provider<BootstrapRepository> provideBootstrapRepositoryProvider;

  private Provider<BootstrapProvider> provideBootstrapProvider;

  /**
   * Depends on four other root bindings (location provider, identifier repository, bootstrap
   * provider, settings), so its first get() can build all of them.
   */
  private Provider<VzmveLocationManager> provideLocationManagerProvider;

  private Provider<PhenixTokenRepository> provideTokenRepositoryProvider;

  private Provider<GameStateRepository> provideGameStateRepositoryProvider;

  private Provider<BigPlaysRepository> provideBigPlaysRepositoryProvider;

  private Provider<QosRepository> provideQosRepositoryProvider;

  private Provider<DeviceDebugLogsRepository> provideDeviceDebugLogsRepositoryProvider;

  /**
   * Read only by the portal fragment subcomponent, whose presenter is its single consumer.
   */
  private Provider<PortalRepository> providePortalRepositoryProvider;

  /**
   * Construction only stores provider chains; no module method runs until some get() is called.
   */
  private DaggerMultiViewSdkComponent(ApiModule apiModuleParam,
      MultiViewSdkModule multiViewSdkModuleParam) {
    initialize(apiModuleParam, multiViewSdkModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each factory keeps the Provider references passed to create at that moment, so a provider
   * field must be assigned before any line that passes it. Moving the identifier repository line
   * above the settings line would hand the factory a null provider, and the failure would show up
   * only on the first get(), far from here.
   */
  private void initialize(final ApiModule apiModuleParam,
      final MultiViewSdkModule multiViewSdkModuleParam) {
    // DoubleCheck makes settings a single per-component object, so every factory below that
    // receives this provider ends up with the same settings instance.
    this.provideSettingsRepositoryProvider = DoubleCheck.provider(MultiViewSdkModule_ProvideSettingsRepositoryFactory.create(multiViewSdkModuleParam));
    this.provideExternalAnalyticsManagerProvider = DoubleCheck.provider(MultiViewSdkModule_ProvideExternalAnalyticsManagerFactory.create(multiViewSdkModuleParam));
    this.provideFlurryAnalyticsManagerProvider = DoubleCheck.provider(MultiViewSdkModule_ProvideFlurryAnalyticsManagerFactory.create(multiViewSdkModuleParam));
    this.provideIdentifierRepositoryProvider = DoubleCheck.provider(MultiViewSdkModule_ProvideIdentifierRepositoryFactory.create(multiViewSdkModuleParam, provideSettingsRepositoryProvider));
    this.provideLocationProvider = DoubleCheck.provider(MultiViewSdkModule_ProvideLocationProviderFactory.create(multiViewSdkModuleParam, provideSettingsRepositoryProvider));
    // The bootstrap repository must be assigned before the next line, which wraps it into the
    // bootstrap provider.
    this.provideBootstrapRepositoryProvider = DoubleCheck.provider(ApiModule_ProvideBootstrapRepositoryFactory.create(apiModuleParam, provideSettingsRepositoryProvider));
    this.provideBootstrapProvider = DoubleCheck.provider(MultiViewSdkModule_ProvideBootstrapProviderFactory.create(multiViewSdkModuleParam, provideBootstrapRepositoryProvider));
    // All four inputs are assigned above. Calling get() here first resolves location provider,
    // identifier repository, bootstrap repository and bootstrap provider, then builds the location
    // manager.
    this.provideLocationManagerProvider = DoubleCheck.provider(MultiViewSdkModule_ProvideLocationManagerFactory.create(multiViewSdkModuleParam, provideLocationProvider, provideIdentifierRepositoryProvider, provideBootstrapProvider, provideSettingsRepositoryProvider));
    // This and the API repositories that follow depend only on the API module and settings, so
    // their order among themselves is free.
    this.provideTokenRepositoryProvider = DoubleCheck.provider(ApiModule_ProvideTokenRepositoryFactory.create(apiModuleParam, provideSettingsRepositoryProvider));
    this.provideGameStateRepositoryProvider = DoubleCheck.provider(ApiModule_ProvideGameStateRepositoryFactory.create(apiModuleParam, provideSettingsRepositoryProvider));
    this.provideBigPlaysRepositoryProvider = DoubleCheck.provider(ApiModule_ProvideBigPlaysRepositoryFactory.create(apiModuleParam, provideSettingsRepositoryProvider));
    this.provideQosRepositoryProvider = DoubleCheck.provider(ApiModule_ProvideQosRepositoryFactory.create(apiModuleParam, provideSettingsRepositoryProvider));
    this.provideDeviceDebugLogsRepositoryProvider = DoubleCheck.provider(ApiModule_ProvideDeviceDebugLogsRepositoryFactory.create(apiModuleParam, provideSettingsRepositoryProvider));
    this.providePortalRepositoryProvider = DoubleCheck.provider(ApiModule_ProvidePortalRepositoryFactory.create(apiModuleParam, provideSettingsRepositoryProvider));
  }

  /**
   * Returns the cached instance; the first call builds settings, then the bootstrap repository,
   * then the bootstrap provider.
   */
  @Override
  public BootstrapProvider getBootstrapProvider() {
    return provideBootstrapProvider.get();
  }

  /**
   * Same settings object that every repository and presenter in this component receives.
   */
  @Override
  public VmcUserSettings getUserSettings() {
    return provideSettingsRepositoryProvider.get();
  }

  @Override
  public ExternalAnalyticsManager getExternalAnalyticsManager() {
    return provideExternalAnalyticsManagerProvider.get();
  }

  @Override
  public FlurryAnalyticsManager getFlurryAnalyticsManager() {
    return provideFlurryAnalyticsManagerProvider.get();
  }

  @Override
  public IdentifierRepository getIdentifierRepository() {
    return provideIdentifierRepositoryProvider.get();
  }

  /**
   * The first call may construct up to five other root bindings before the manager itself; later
   * calls return the cached object.
   */
  @Override
  public VzmveLocationManager getLocationManager() {
    return provideLocationManagerProvider.get();
  }

  /**
   * Each call builds a fresh main-screen component with its own cached bindings, so two calls give
   * two lifecycles, network managers, orientation managers and presenters, while root bindings
   * stay shared. A null module is rejected here with a NullPointerException before anything is
   * built.
   */
  @Override
  public MainScreenComponent getMainScreenComponent(MainScreenModule mainScreenModule) {
    Preconditions.checkNotNull(mainScreenModule);
    return new MainScreenComponentImpl(mainScreenModule);
  }

  /**
   * Collects the two required modules; both must be set before build.
   */
  public static final class Builder {
    private ApiModule apiModule;

    private MultiViewSdkModule multiViewSdkModule;

    private Builder() {
    }

    /**
     * Rejects null at once rather than at build time; calling the setter again replaces the
     * earlier module.
     */
    public Builder apiModule(ApiModule apiModule) {
      this.apiModule = Preconditions.checkNotNull(apiModule);
      return this;
    }

    /**
     * Same null check as the API module setter; the last value set wins.
     */
    public Builder multiViewSdkModule(MultiViewSdkModule multiViewSdkModule) {
      this.multiViewSdkModule = Preconditions.checkNotNull(multiViewSdkModule);
      return this;
    }

    /**
     * Throws if either module was never set. Each call builds a separate component, so two builds
     * from one builder share the module objects but none of the cached instances.
     */
    public MultiViewSdkComponent build() {
      Preconditions.checkBuilderRequirement(apiModule, ApiModule.class);
      Preconditions.checkBuilderRequirement(multiViewSdkModule, MultiViewSdkModule.class);
      return new DaggerMultiViewSdkComponent(apiModule, multiViewSdkModule);
    }
  }

  /**
   * Inner, non-static class: it reaches the root's providers through
   * DaggerMultiViewSdkComponent.this, and its own cached bindings live as long as this object. It
   * also acts as parent for the four fragment subcomponents, which read its fields the same way.
   */
  private final class MainScreenComponentImpl implements MainScreenComponent {
    private Provider<Lifecycle> provideLifecycleProvider;

    private Provider<MainScreenPresenter> mainScreenPresenterProvider;

    /**
     * Supplies the factory that turns a MenuFragment into its subcomponent; used through the
     * dispatching injector's class map.
     */
    private Provider<MainScreenModule_MenuModule_Menu.MenuFragmentSubcomponent.Factory> menuFragmentSubcomponentFactoryProvider;

    private Provider<MainScreenModule_PortalModule_Content.PortalFragmentSubcomponent.Factory> portalFragmentSubcomponentFactoryProvider;

    private Provider<Resources> provideResourcesProvider;

    private Provider<Context> provideContextProvider;

    private Provider<SpeedTestProvider> provideSpeedTestProvider;

    private Provider<NetworkManager> provideNetworkManagerProvider;

    private Provider<RxPermissions> provideRxPermissionsProvider;

    private Provider<MainScreenContract.Presenter<MainScreenContract.View>> providePresenterProvider;

    private Provider<MainScreenModule_VideosModule_Videos.VideosFragmentSubcomponent.Factory> videosFragmentSubcomponentFactoryProvider;

    private Provider<MainScreenModule_WebViewModule_WebView.WebViewFragmentSubcomponent.Factory> webViewFragmentSubcomponentFactoryProvider;

    private Provider<OrientationManager> provideOrientationManagerProvider;

    /**
     * Separate from provideContextProvider; the presenters of the videos and menu subcomponents
     * take this one.
     */
    private Provider<Context> provideActivityContextProvider;

    private Provider<ChannelExpressRepository> provideChannelExpressRepositoryProvider;

    private Provider<ReplaysManager> provideReplaysManagerProvider;

    private Provider<Handler> provideHandlerProvider;

    private Provider<VzmveSharingProvider> provideSharingProvider;

    private MainScreenComponentImpl(MainScreenModule mainScreenModuleParam) {
      initialize(mainScreenModuleParam);
    }

    /**
     * Builds a four-entry map from fragment class to the provider of that fragment's subcomponent
     * factory; the size hint 4 matches the four puts. The raw Provider casts are needed because
     * each field is typed with its own Factory interface while the map wants
     * Provider<AndroidInjector.Factory<?>>. Only these four classes can be dispatched through the
     * resulting injector.
     */
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(
        ) {
      return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(4).put(VideosFragment.class, (Provider) videosFragmentSubcomponentFactoryProvider).put(MenuFragment.class, (Provider) menuFragmentSubcomponentFactoryProvider).put(PortalFragment.class, (Provider) portalFragmentSubcomponentFactoryProvider).put(WebViewFragment.class, (Provider) webViewFragmentSubcomponentFactoryProvider).build();
    }

    /**
     * Creates a new map and a new injector on every call, but both point at the same
     * factory-provider fields. The string-keyed map is empty, so dispatch goes by fragment class
     * alone.
     */
    private DispatchingAndroidInjector<Fragment> dispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
    }

    @SuppressWarnings("unchecked")
    private void initialize(final MainScreenModule mainScreenModuleParam) {
      this.provideLifecycleProvider = DoubleCheck.provider(MainScreenModule_ProvideLifecycleFactory.create(mainScreenModuleParam));
      this.provideResourcesProvider = DoubleCheck.provider(MainScreenModule_ProvideResourcesFactory.create(mainScreenModuleParam));
      this.provideContextProvider = DoubleCheck.provider(MainScreenModule_ProvideContextFactory.create(mainScreenModuleParam));
      this.provideSpeedTestProvider = DoubleCheck.provider(MainScreenModule_ProvideSpeedTestProviderFactory.create(mainScreenModuleParam));
      // Mixes this screen's lifecycle and speed test with the root-level analytics manager, so the
      // network manager is one per main-screen component.
      this.provideNetworkManagerProvider = DoubleCheck.provider(MainScreenModule_ProvideNetworkManagerFactory.create(mainScreenModuleParam, provideLifecycleProvider, DaggerMultiViewSdkComponent.this.provideFlurryAnalyticsManagerProvider, provideSpeedTestProvider));
      this.provideRxPermissionsProvider = DoubleCheck.provider(MainScreenModule_ProvideRxPermissionsFactory.create(mainScreenModuleParam));
      // Not wrapped in DoubleCheck, so each get() on this factory builds a new presenter from
      // twelve inputs; the next line caches it, so the fragment receives one presenter per
      // main-screen component.
      this.mainScreenPresenterProvider = MainScreenPresenter_Factory.create(provideLifecycleProvider, provideResourcesProvider, provideContextProvider, DaggerMultiViewSdkComponent.this.provideTokenRepositoryProvider, DaggerMultiViewSdkComponent.this.provideFlurryAnalyticsManagerProvider, DaggerMultiViewSdkComponent.this.provideExternalAnalyticsManagerProvider, provideNetworkManagerProvider, DaggerMultiViewSdkComponent.this.provideSettingsRepositoryProvider, DaggerMultiViewSdkComponent.this.provideBootstrapProvider, DaggerMultiViewSdkComponent.this.provideIdentifierRepositoryProvider, DaggerMultiViewSdkComponent.this.provideLocationManagerProvider, provideRxPermissionsProvider);
      // The module method receives the concrete presenter provider and exposes it as the contract
      // type the base fragment expects.
      this.providePresenterProvider = DoubleCheck.provider(MainScreenModule_ProvidePresenterFactory.create(mainScreenModuleParam, mainScreenPresenterProvider));
      // Deliberately uncached: each get() returns a new factory, and each create call on it builds
      // a new subcomponent, so every videos fragment instance gets its own fragment-level
      // bindings.
      this.videosFragmentSubcomponentFactoryProvider = new Provider<MainScreenModule_VideosModule_Videos.VideosFragmentSubcomponent.Factory>() {
        @Override
        public MainScreenModule_VideosModule_Videos.VideosFragmentSubcomponent.Factory get() {
          return new VideosFragmentSubcomponentFactory();
        }
      };
      this.menuFragmentSubcomponentFactoryProvider = new Provider<MainScreenModule_MenuModule_Menu.MenuFragmentSubcomponent.Factory>() {
        @Override
        public MainScreenModule_MenuModule_Menu.MenuFragmentSubcomponent.Factory get() {
          return new MenuFragmentSubcomponentFactory();
        }
      };
      this.portalFragmentSubcomponentFactoryProvider = new Provider<MainScreenModule_PortalModule_Content.PortalFragmentSubcomponent.Factory>() {
        @Override
        public MainScreenModule_PortalModule_Content.PortalFragmentSubcomponent.Factory get() {
          return new PortalFragmentSubcomponentFactory();
        }
      };
      this.webViewFragmentSubcomponentFactoryProvider = new Provider<MainScreenModule_WebViewModule_WebView.WebViewFragmentSubcomponent.Factory>() {
        @Override
        public MainScreenModule_WebViewModule_WebView.WebViewFragmentSubcomponent.Factory get() {
          return new WebViewFragmentSubcomponentFactory();
        }
      };
      // The orientation manager depends only on the main lifecycle; being cached here, every
      // fragment under this main screen shares one instance.
      this.provideOrientationManagerProvider = DoubleCheck.provider(MainScreenModule_ProvideOrientationManagerFactory.create(mainScreenModuleParam, provideLifecycleProvider));
      this.provideActivityContextProvider = DoubleCheck.provider(MainScreenModule_ProvideActivityContextFactory.create(mainScreenModuleParam));
      // Needs the orientation manager, so it must stay below the previous lines; it is shared by
      // the videos and menu subcomponents through MainScreenComponentImpl.this.
      this.provideChannelExpressRepositoryProvider = DoubleCheck.provider(MainScreenModule_ProvideChannelExpressRepositoryFactory.create(mainScreenModuleParam, DaggerMultiViewSdkComponent.this.provideSettingsRepositoryProvider, provideContextProvider, provideOrientationManagerProvider));
      // Needs the network manager and resources assigned above; its consumers are the videos and
      // menu presenters.
      this.provideReplaysManagerProvider = DoubleCheck.provider(MainScreenModule_ProvideReplaysManagerFactory.create(mainScreenModuleParam, DaggerMultiViewSdkComponent.this.provideSettingsRepositoryProvider, DaggerMultiViewSdkComponent.this.provideQosRepositoryProvider, provideNetworkManagerProvider, provideResourcesProvider));
      this.provideSharingProvider = DoubleCheck.provider(MainScreenModule_ProvideSharingProviderFactory.create(mainScreenModuleParam, provideContextProvider));
      // Read only by the menu subcomponent's presenter, so nothing in this component depends on
      // its position.
      this.provideHandlerProvider = DoubleCheck.provider(MainScreenModule_ProvideHandlerFactory.create(mainScreenModuleParam));
    }

    @Override
    public void inject(MainScreenFragment mainScreenFragment) {
      injectMainScreenFragment(mainScreenFragment);
    }

    /**
     * Base fields are injected first (presenter and a fresh dispatching injector), then
     * orientation manager and settings. The presenter get() may trigger the lazy build of the
     * whole chain behind it, including network manager, location manager and bootstrap provider.
     */
    private MainScreenFragment injectMainScreenFragment(MainScreenFragment instance) {
      BaseFragment_MembersInjector.injectInjectDependencies(instance, providePresenterProvider.get(), dispatchingAndroidInjectorOfFragment());
      MainScreenFragment_MembersInjector.injectSetOrientationManager(instance, provideOrientationManagerProvider.get());
      MainScreenFragment_MembersInjector.injectSetUserSettings(instance, DaggerMultiViewSdkComponent.this.provideSettingsRepositoryProvider.get());
      return instance;
    }

    /**
     * A new VideosFragmentModule is created per fragment, so module state is never shared between
     * fragment instances; a null fragment is rejected with a NullPointerException.
     */
    private final class VideosFragmentSubcomponentFactory implements MainScreenModule_VideosModule_Videos.VideosFragmentSubcomponent.Factory {
      @Override
      public MainScreenModule_VideosModule_Videos.VideosFragmentSubcomponent create(
          VideosFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new VideosFragmentSubcomponentImpl(new VideosFragmentModule(), fragment);
      }
    }

    /**
     * Same pattern as the videos factory: null fragments are rejected and each call gets its own
     * MenuFragmentModule.
     */
    private final class MenuFragmentSubcomponentFactory implements MainScreenModule_MenuModule_Menu.MenuFragmentSubcomponent.Factory {
      @Override
      public MainScreenModule_MenuModule_Menu.MenuFragmentSubcomponent create(
          MenuFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new MenuFragmentSubcomponentImpl(new MenuFragmentModule(), fragment);
      }
    }

    /**
     * Same pattern, with a new PortalScreenModule for each portal fragment.
     */
    private final class PortalFragmentSubcomponentFactory implements MainScreenModule_PortalModule_Content.PortalFragmentSubcomponent.Factory {
      @Override
      public MainScreenModule_PortalModule_Content.PortalFragmentSubcomponent create(
          PortalFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new PortalFragmentSubcomponentImpl(new PortalScreenModule(), fragment);
      }
    }

    /**
     * Same pattern, with a new WebViewFragmentModule for each web-view fragment.
     */
    private final class WebViewFragmentSubcomponentFactory implements MainScreenModule_WebViewModule_WebView.WebViewFragmentSubcomponent.Factory {
      @Override
      public MainScreenModule_WebViewModule_WebView.WebViewFragmentSubcomponent create(
          WebViewFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new WebViewFragmentSubcomponentImpl(new WebViewFragmentModule(), fragment);
      }
    }

    /**
     * One instance per injected videos fragment, so its DoubleCheck bindings (lifecycle, data
     * providers, presenter, adapters) are per fragment, while repositories and managers come from
     * the two outer levels and are shared.
     */
    private final class VideosFragmentSubcomponentImpl implements MainScreenModule_VideosModule_Videos.VideosFragmentSubcomponent {
      private Provider<VideosFragment> fragmentProvider;

      private Provider<Lifecycle> provideLifeCycleProvider;

      private Provider<HolomojiSDK.IAnalyticsHandler> provideAnalyticsHandlerProvider;

      private Provider<StreamsDataProvider> provideStreamsDataProvider;

      private Provider<GameStateLiveDataProvider> provideGameStateLiveDataProvider;

      private Provider<BigPlaysLiveDataProvider> provideBigPlaysLiveDataProvider;

      private Provider<VideosFragmentPresenter> videosFragmentPresenterProvider;

      private Provider<VideosFragmentContract.Presenter> provideVideosFragmentPresenterProvider;

      private Provider<VideosAdapter> provideVideosAdapterProvider;

      private Provider<AdapterDelegatesManager> provideAdapterDelegatesManagerProvider;

      private Provider<BigPlaysDiffUtilsDelegatesAdapter> provideListAdapterProvider;

      private VideosFragmentSubcomponentImpl(VideosFragmentModule videosFragmentModuleParam,
          VideosFragment fragmentParam) {
        initialize(videosFragmentModuleParam, fragmentParam);
      }

      @SuppressWarnings("unchecked")
      private void initialize(final VideosFragmentModule videosFragmentModuleParam,
          final VideosFragment fragmentParam) {
        // Wraps the injected fragment so the lifecycle factory can take it as an input; this line
        // must precede the lifecycle line.
        this.fragmentProvider = InstanceFactory.create(fragmentParam);
        this.provideLifeCycleProvider = DoubleCheck.provider(BaseVideosFragmentModule_ProvideLifeCycleFactory.create(videosFragmentModuleParam, fragmentProvider));
        this.provideAnalyticsHandlerProvider = DoubleCheck.provider(VideosFragmentModule_ProvideAnalyticsHandlerFactory.create(videosFragmentModuleParam));
        // Combines root settings, bootstrap and token repository with the main screen's
        // channel-express repository, so every videos fragment under one main screen shares that
        // repository but not the streams provider.
        this.provideStreamsDataProvider = DoubleCheck.provider(VideosFragmentModule_ProvideStreamsDataProviderFactory.create(videosFragmentModuleParam, DaggerMultiViewSdkComponent.this.provideSettingsRepositoryProvider, DaggerMultiViewSdkComponent.this.provideBootstrapProvider, DaggerMultiViewSdkComponent.this.provideTokenRepositoryProvider, MainScreenComponentImpl.this.provideChannelExpressRepositoryProvider));
        this.provideGameStateLiveDataProvider = DoubleCheck.provider(VideosFragmentModule_ProvideGameStateLiveDataProviderFactory.create(videosFragmentModuleParam, DaggerMultiViewSdkComponent.this.provideSettingsRepositoryProvider, DaggerMultiViewSdkComponent.this.provideBootstrapProvider, DaggerMultiViewSdkComponent.this.provideGameStateRepositoryProvider));
        this.provideBigPlaysLiveDataProvider = DoubleCheck.provider(VideosFragmentModule_ProvideBigPlaysLiveDataProviderFactory.create(videosFragmentModuleParam, DaggerMultiViewSdkComponent.this.provideSettingsRepositoryProvider, DaggerMultiViewSdkComponent.this.provideBootstrapProvider, DaggerMultiViewSdkComponent.this.provideBigPlaysRepositoryProvider));
        // Fourteen inputs from all three levels. Like the other presenter factories it is uncached
        // itself; the next line caches it per fragment.
        this.videosFragmentPresenterProvider = VideosFragmentPresenter_Factory.create(provideLifeCycleProvider, MainScreenComponentImpl.this.provideActivityContextProvider, MainScreenComponentImpl.this.provideChannelExpressRepositoryProvider, DaggerMultiViewSdkComponent.this.provideFlurryAnalyticsManagerProvider, provideAnalyticsHandlerProvider, DaggerMultiViewSdkComponent.this.provideSettingsRepositoryProvider, provideStreamsDataProvider, DaggerMultiViewSdkComponent.this.provideBootstrapProvider, provideGameStateLiveDataProvider, provideBigPlaysLiveDataProvider, MainScreenComponentImpl.this.provideReplaysManagerProvider, MainScreenComponentImpl.this.provideOrientationManagerProvider, MainScreenComponentImpl.this.provideNetworkManagerProvider, MainScreenComponentImpl.this.provideResourcesProvider);
        this.provideVideosFragmentPresenterProvider = DoubleCheck.provider(BaseVideosFragmentModule_ProvideVideosFragmentPresenterFactory.create(videosFragmentModuleParam, videosFragmentPresenterProvider));
        // The videos adapter and the delegates manager below both take the same cached presenter,
        // so both adapters and the fragment report to one presenter.
        this.provideVideosAdapterProvider = DoubleCheck.provider(BaseVideosFragmentModule_ProvideVideosAdapterFactory.create(videosFragmentModuleParam, provideVideosFragmentPresenterProvider, DaggerMultiViewSdkComponent.this.provideSettingsRepositoryProvider));
        this.provideAdapterDelegatesManagerProvider = DoubleCheck.provider(BaseVideosFragmentModule_ProvideAdapterDelegatesManagerFactory.create(videosFragmentModuleParam, MainScreenComponentImpl.this.provideResourcesProvider, provideVideosFragmentPresenterProvider));
        // Built from the delegates manager, so it must follow the previous line.
        this.provideListAdapterProvider = DoubleCheck.provider(BaseVideosFragmentModule_ProvideListAdapterFactory.create(videosFragmentModuleParam, provideAdapterDelegatesManagerProvider));
      }

      @Override
      public void inject(VideosFragment fragment) {
        injectVideosFragment(fragment);
      }

      /**
       * The orientation manager comes from the main-screen level, so all videos fragments under
       * one main screen share it, while the two adapters are per fragment.
       */
      private VideosFragment injectVideosFragment(VideosFragment instance) {
        BaseFragment_MembersInjector.injectInjectDependencies(instance, provideVideosFragmentPresenterProvider.get(), dispatchingAndroidInjectorOfFragment());
        BaseVideosFragment_MembersInjector.injectOrientationManager(instance, provideOrientationManagerProvider.get());
        BaseVideosFragment_MembersInjector.injectSetVideosAdapter(instance, provideVideosAdapterProvider.get());
        BaseVideosFragment_MembersInjector.injectSetBigPlaysAdapter(instance, provideListAdapterProvider.get());
        return instance;
      }
    }

    /**
     * Caches only an analytics handler and a presenter; every other input comes from the outer
     * levels.
     */
    private final class MenuFragmentSubcomponentImpl implements MainScreenModule_MenuModule_Menu.MenuFragmentSubcomponent {
      private Provider<MenuFragmentPresenter> menuFragmentPresenterProvider;

      private Provider<HolomojiSDK.IAnalyticsHandler> provideAnalyticsHandlerProvider;

      private Provider<MenuFragmentContract.Presenter> provideMenuPresenterProvider;

      private MenuFragmentSubcomponentImpl(MenuFragmentModule menuFragmentModuleParam,
          MenuFragment fragmentParam) {
        initialize(menuFragmentModuleParam, fragmentParam);
      }

      @SuppressWarnings("unchecked")
      private void initialize(final MenuFragmentModule menuFragmentModuleParam,
          final MenuFragment fragmentParam) {
        this.provideAnalyticsHandlerProvider = DoubleCheck.provider(MenuFragmentModule_ProvideAnalyticsHandlerFactory.create(menuFragmentModuleParam));
        // Ten inputs; this presenter is the only consumer of the handler, the sharing provider and
        // the device debug logs repository in this component graph.
        this.menuFragmentPresenterProvider = MenuFragmentPresenter_Factory.create(MainScreenComponentImpl.this.provideActivityContextProvider, DaggerMultiViewSdkComponent.this.provideSettingsRepositoryProvider, DaggerMultiViewSdkComponent.this.provideFlurryAnalyticsManagerProvider, provideAnalyticsHandlerProvider, MainScreenComponentImpl.this.provideChannelExpressRepositoryProvider, MainScreenComponentImpl.this.provideReplaysManagerProvider, MainScreenComponentImpl.this.provideOrientationManagerProvider, DaggerMultiViewSdkComponent.this.provideDeviceDebugLogsRepositoryProvider, MainScreenComponentImpl.this.provideSharingProvider, MainScreenComponentImpl.this.provideHandlerProvider);
        this.provideMenuPresenterProvider = DoubleCheck.provider(MenuFragmentModule_ProvideMenuPresenterFactory.create(menuFragmentModuleParam, menuFragmentPresenterProvider));
      }

      @Override
      public void inject(MenuFragment fragment) {
        injectMenuFragment(fragment);
      }

      /**
       * The menu fragment receives only the base fields: its presenter and a dispatching injector.
       */
      private MenuFragment injectMenuFragment(MenuFragment instance) {
        BaseFragment_MembersInjector.injectInjectDependencies(instance, provideMenuPresenterProvider.get(), dispatchingAndroidInjectorOfFragment());
        return instance;
      }
    }

    /**
     * One per portal fragment; its media player, lifecycle and presenter are cached per fragment
     * instance.
     */
    private final class PortalFragmentSubcomponentImpl implements MainScreenModule_PortalModule_Content.PortalFragmentSubcomponent {
      private Provider<PortalFragment> fragmentProvider;

      private Provider<Lifecycle> provideLifeCycleProvider;

      private Provider<MediaPlayer> provideMediaPlayerProvider;

      private Provider<PortalScreenPresenter> portalScreenPresenterProvider;

      private Provider<PortalScreenContract.Presenter<PortalScreenContract.View>> providePortalScreenPresenterProvider;

      private PortalFragmentSubcomponentImpl(PortalScreenModule portalScreenModuleParam,
          PortalFragment fragmentParam) {
        initialize(portalScreenModuleParam, fragmentParam);
      }

      @SuppressWarnings("unchecked")
      private void initialize(final PortalScreenModule portalScreenModuleParam,
          final PortalFragment fragmentParam) {
        // Built from the main screen's context but cached here, so each portal fragment gets its
        // own media player.
        this.provideMediaPlayerProvider = DoubleCheck.provider(PortalScreenModule_ProvideMediaPlayerFactory.create(portalScreenModuleParam, MainScreenComponentImpl.this.provideContextProvider));
        this.fragmentProvider = InstanceFactory.create(fragmentParam);
        // Needs the fragment provider assigned on the previous line.
        this.provideLifeCycleProvider = DoubleCheck.provider(PortalScreenModule_ProvideLifeCycleFactory.create(portalScreenModuleParam, fragmentProvider));
        // Mixes the per-fragment media player and lifecycle with the root portal repository,
        // bootstrap, settings and analytics, and the main screen's orientation manager and
        // resources.
        this.portalScreenPresenterProvider = PortalScreenPresenter_Factory.create(provideMediaPlayerProvider, DaggerMultiViewSdkComponent.this.providePortalRepositoryProvider, DaggerMultiViewSdkComponent.this.provideBootstrapProvider, DaggerMultiViewSdkComponent.this.provideSettingsRepositoryProvider, provideLifeCycleProvider, MainScreenComponentImpl.this.provideOrientationManagerProvider, DaggerMultiViewSdkComponent.this.provideFlurryAnalyticsManagerProvider, MainScreenComponentImpl.this.provideResourcesProvider);
        this.providePortalScreenPresenterProvider = DoubleCheck.provider(PortalScreenModule_ProvidePortalScreenPresenterFactory.create(portalScreenModuleParam, portalScreenPresenterProvider));
      }

      @Override
      public void inject(PortalFragment fragment) {
        injectPortalFragment(fragment);
      }

      /**
       * Besides the base fields, the portal fragment receives the orientation manager shared with
       * the other fragments of this main screen.
       */
      private PortalFragment injectPortalFragment(PortalFragment instance) {
        BaseFragment_MembersInjector.injectInjectDependencies(instance, providePortalScreenPresenterProvider.get(), dispatchingAndroidInjectorOfFragment());
        PortalFragment_MembersInjector.injectOrientationManager(instance, provideOrientationManagerProvider.get());
        return instance;
      }
    }

    /**
     * Adds no bindings of its own beyond the presenter; all five presenter inputs come from the
     * outer levels.
     */
    private final class WebViewFragmentSubcomponentImpl implements MainScreenModule_WebViewModule_WebView.WebViewFragmentSubcomponent {
      private Provider<WebViewFragmentPresenter> webViewFragmentPresenterProvider;

      private Provider<WebViewFragmentContract.Presenter<WebViewFragmentContract.View>> provideSwagPresenterProvider;

      private WebViewFragmentSubcomponentImpl(WebViewFragmentModule webViewFragmentModuleParam,
          WebViewFragment fragmentParam) {
        initialize(webViewFragmentModuleParam, fragmentParam);
      }

      @SuppressWarnings("unchecked")
      private void initialize(final WebViewFragmentModule webViewFragmentModuleParam,
          final WebViewFragment fragmentParam) {
        // Uncached factory with five inputs; the next line caches the result per web-view
        // fragment.
        this.webViewFragmentPresenterProvider = WebViewFragmentPresenter_Factory.create(DaggerMultiViewSdkComponent.this.provideBootstrapProvider, DaggerMultiViewSdkComponent.this.provideSettingsRepositoryProvider, MainScreenComponentImpl.this.provideOrientationManagerProvider, DaggerMultiViewSdkComponent.this.provideFlurryAnalyticsManagerProvider, MainScreenComponentImpl.this.provideResourcesProvider);
        this.provideSwagPresenterProvider = DoubleCheck.provider(WebViewFragmentModule_ProvideSwagPresenterFactory.create(webViewFragmentModuleParam, webViewFragmentPresenterProvider));
      }

      @Override
      public void inject(WebViewFragment fragment) {
        injectWebViewFragment(fragment);
      }

      /**
       * Like the menu fragment, only the base presenter and dispatching injector are set.
       */
      private WebViewFragment injectWebViewFragment(WebViewFragment instance) {
        BaseFragment_MembersInjector.injectInjectDependencies(instance, provideSwagPresenterProvider.get(), dispatchingAndroidInjectorOfFragment());
        return instance;
      }
    }
  }
}
