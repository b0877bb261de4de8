/*
 * Dagger module for the main screen, created by hand with the hosting activity, its view and its
 * lifecycle so that these runtime objects become injectable. Every provider here is @ScreenScope,
 * so each object is built once per component and shared. For example, the one OrientationManager
 * goes into ChannelExpressRepository, and the one NetworkManager goes into ReplaysManager. The
 * nested abstract modules, listed in includes, add the fragment injectors.
 */
package co.ix.vzmve.screen.main

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import co.ix.vzmve.analytics.FlurryAnalyticsManager
import co.ix.vzmve.menu.MenuFragment
import co.ix.vzmve.menu.MenuFragmentModule
import co.ix.vzmve.menu.MenuScope
import co.ix.vzmve.network.NetworkManager
import co.ix.vzmve.orientation.OrientationManager
import co.ix.vzmve.repository.ChannelExpressRepository
import co.ix.vzmve.repository.QosRepository
import co.ix.vzmve.screen.portal.PortalFragment
import co.ix.vzmve.screen.portal.PortalScope
import co.ix.vzmve.screen.portal.PortalScreenModule
import co.ix.vzmve.screen.videos.VideosFragment
import co.ix.vzmve.screen.videos.VideosFragmentModule
import co.ix.vzmve.screen.videos.VideosScope
import co.ix.vzmve.screen.videos.bigplays.ReplaysManager
import co.ix.vzmve.screen.webview.WebViewFragment
import co.ix.vzmve.screen.webview.WebViewFragmentModule
import co.ix.vzmve.screen.webview.WebViewScope
import co.ix.vzmve.settings.VmcUserSettings
import co.ix.vzmve.share.VzmveSharingProvider
import com.tbruyelle.rxpermissions2.RxPermissions
import com.pelvatix.network.SpeedTestProvider
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import javax.inject.Named

@Module(
    includes = [
        MainScreenModule.VideosModule::class,
        MainScreenModule.MenuModule::class,
        MainScreenModule.PortalModule::class,
        MainScreenModule.WebViewModule::class
    ]
)
open class MainScreenModule(
        private val activity: Activity,
        private val view: MainScreenContract.View,
        private val lifecycle: Lifecycle
) {

    @ScreenScope
    @Provides
    fun provideResources(): Resources = activity.resources

    /**
     * The plain Context binding is the activity's base context, not the activity. Code that needs
     * the activity itself must ask for the Context named "activity".
     */
    @ScreenScope
    @Provides
    fun provideContext(): Context = activity.baseContext

    /**
     * Built from the screen's single OrientationManager, so the repository and any other consumer
     * see the same orientation state.
     */
    @ScreenScope
    @Provides
    fun provideChannelExpressRepository(
        vmcUserSettings: VmcUserSettings,
        context: Context,
        orientationManager: OrientationManager
    ) = ChannelExpressRepository(
        context = context,
        userSettings = vmcUserSettings,
        orientationManager = orientationManager
    )

    /**
     * Takes the screen-scoped NetworkManager and Resources, so it shares the network state that
     * the rest of the screen uses.
     */
    @ScreenScope
    @Provides
    fun provideReplaysManager(
        vmcUserSettings: VmcUserSettings,
        qosRepository: QosRepository,
        networkManager: NetworkManager,
        res: Resources
    ) = ReplaysManager(vmcUserSettings, qosRepository, networkManager, res)

    @Module
    abstract class VideosModule {

        @VideosScope
        @ContributesAndroidInjector(modules = [VideosFragmentModule::class])
        abstract fun videos(): VideosFragment
    }

    @Module
    abstract class MenuModule {

        @MenuScope
        @ContributesAndroidInjector(modules = [MenuFragmentModule::class])
        abstract fun menu(): MenuFragment
    }

    @Module
    abstract class PortalModule {

        @PortalScope
        @ContributesAndroidInjector(modules = [PortalScreenModule::class])
        abstract fun content(): PortalFragment
    }

    @Module
    abstract class WebViewModule {

        @WebViewScope
        @ContributesAndroidInjector(modules = [WebViewFragmentModule::class])
        abstract fun webView(): WebViewFragment
    }

    /**
     * Dagger keys on type plus qualifier, so the "activity" name gives three separate keys here:
     * Context, Lifecycle and Handler.
     */
    @ScreenScope
    @Provides
    @Named("activity")
    fun provideActivityContext() = activity as Context

    @ScreenScope
    @Provides
    @Named("activity")
    fun provideLifecycle() = lifecycle

    @ScreenScope
    @Provides
    fun provideView() = view

    /**
     * The handler is bound to the main looper, so work posted through it runs on the UI thread
     * whichever thread asks for it.
     */
    @ScreenScope
    @Provides
    @Named("activity")
    fun provideHandler() = Handler(Looper.getMainLooper())

    /**
     * Gets the activity directly from the field and gets the lifecycle through the named binding,
     * which is the constructor's lifecycle.
     */
    @ScreenScope
    @Provides
    fun provideOrientationManager(
            @Named("activity") lifecycle: Lifecycle
    ) = OrientationManager(activity, lifecycle)

    @ScreenScope
    @Provides
    fun provideSpeedTestProvider() = SpeedTestProvider()

    @ScreenScope
    @Provides
    fun provideNetworkManager(
            @Named("activity") lifecycle: Lifecycle,
            flurryAnalyticsManager: FlurryAnalyticsManager,
            speedTestProvider: SpeedTestProvider
    ) = NetworkManager(activity, lifecycle, flurryAnalyticsManager, speedTestProvider)

    /**
     * Gives null when the activity is not a FragmentActivity, so any injection point must accept a
     * nullable RxPermissions.
     */
    @ScreenScope
    @Provides
    fun provideRxPermissions() = if(activity is FragmentActivity)
        RxPermissions(activity) else null

    @ScreenScope
    @Provides
    fun provideSharingProvider(context: Context) = VzmveSharingProvider(context)

    /**
     * Publishes whatever binding supplies MainScreenPresenter under the contract interface, so
     * consumers depend only on the interface.
     */
    @ScreenScope
    @Provides
    fun providePresenter(mainScreenPresenter: MainScreenPresenter)
            : MainScreenContract.Presenter<MainScreenContract.View> = mainScreenPresenter
}
