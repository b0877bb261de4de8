/*
 * Presenter that, when attached, locks the screen to portrait and makes the view load its own URL.
 */
package co.ix.vzmve.screen.webview

import android.content.res.Resources

import co.ix.vzmve.analytics.FlurryAnalyticsManager
import co.ix.vzmve.orientation.OrientationManager
import co.ix.vzmve.repository.bootstrap.BootstrapProvider
import co.ix.vzmve.screen.base.BasePresenter
import co.ix.vzmve.settings.VmcUserSettings

import javax.inject.Inject

class WebViewFragmentPresenter @Inject constructor(
    private val bootstrapProvider: BootstrapProvider,
    private val userSettings: VmcUserSettings,
    private val orientationManager: OrientationManager,
    private val analyticsManager: FlurryAnalyticsManager,
    private val resources: Resources
) : BasePresenter<WebViewFragmentContract.View>(), WebViewFragmentContract.Presenter<WebViewFragmentContract.View> {

    override fun attachView(view: WebViewFragmentContract.View) {
        super.attachView(view)
        // Rotation is disabled and portrait is forced before the page starts loading.
        orientationManager.disableSwitchingOrientation()
        orientationManager.switchToPortrait()
        // The URL round-trips through the view: the fragment reads it from its arguments and gets
        // it back. A null value is passed through for the view to log.
        view.loadUrl(view.getURL())
    }

}
