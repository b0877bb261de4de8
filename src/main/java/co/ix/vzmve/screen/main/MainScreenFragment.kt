/*
 * Hosts the multi-view experience. It injects itself from the main-screen component, hands the
 * launching intent's game key and product to its presenter, and swaps child fragments in one
 * content container. Videos, portal and web view replace one another there. The menu is added on
 * top under its own tag and removed before any content change. The presenter drives the loader,
 * the retry panel, the dialogs, permission requests and closing through the view methods.
 */
package co.ix.vzmve.screen.main

import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import co.ix.vzmve.R
import co.ix.vzmve.extension.showAlertDialog
import co.ix.vzmve.menu.MenuFragment
import co.ix.vzmve.orientation.OrientationManager
import co.ix.vzmve.screen.base.BaseFragment
import co.ix.vzmve.screen.base.LoadingViewState
import co.ix.vzmve.screen.portal.PortalFragment
import co.ix.vzmve.screen.videos.VideosFragment
import co.ix.vzmve.screen.webview.WebViewFragment
import co.ix.vzmve.sdk.MultiViewExperienceSdk
import co.ix.vzmve.settings.VmcUserSettings
import co.ix.vzmve.view.ScreenHeaderLayout
import co.ix.vzmve.view.VideosRetryLayout

/**
 * Root of the multi-view screen: builds the screen's component, runs the start-up checks through
 * its presenter, then shows the videos, and switches between videos, portal, menu and web view.
 */
class MainScreenFragment : BaseFragment<MainScreenContract.Presenter<MainScreenContract.View>>(),
    MainScreenContract.View {

    lateinit var orientationManager: OrientationManager
    lateinit var userSettings: VmcUserSettings

    private var locationSpoofingDialog: AlertDialog? = null

    override val contentLayout: Int get() = R.layout.fragment_main_screen

    /**
     * This runs from onAttach before super.onAttach. The extras are read after injection, because
     * presenter stays null until injectDependencies is called and the saves would be skipped. An
     * absent extra is simply not saved.
     */
    override fun inject() {
        val activity = requireActivity()
        MultiViewExperienceSdk.multiViewSdkComponent
            .getMainScreenComponent(MainScreenModule(activity, this, activity.lifecycle))
            .inject(this)
        activity.intent.getStringExtra(VmcUserSettings.GAME_KEY)?.let { presenter?.saveGameKey(it) }
        activity.intent.getStringExtra(VmcUserSettings.PRODUCT)?.let { presenter?.saveProduct(it) }
    }

    override fun bindViews() {
        contentLayoutRootView.findViewById<ScreenHeaderLayout>(R.id.main_screen_header)
            .enableRightButton { presenter?.onTapClose() }
    }

    override fun setViewState(state: LoadingViewState) {
        // The loader shows for both loading states and hides for NORMAL and ERROR.
        contentLayoutRootView.findViewById<View>(R.id.main_screen_loader).visibility =
            if (state == LoadingViewState.INSTADIUM_LOADING || state == LoadingViewState.OUTOFSTADIUM_LOADING) View.VISIBLE else View.GONE
        // The text is set even while hidden: INSTADIUM_LOADING gets the in-stadium string and
        // every other state gets the out-of-stadium one.
        contentLayoutRootView.findViewById<TextView>(R.id.main_screen_loader_text).setText(
            if (state == LoadingViewState.INSTADIUM_LOADING) R.string.vzmve_loading_in_stadium else R.string.vzmve_loading_out_of_stadium
        )
        // ERROR leaves the retry panel as it is, since showRetryErrorMsg opens it. Any other state
        // hides it.
        if (state != LoadingViewState.ERROR) {
            contentLayoutRootView.findViewById<View>(R.id.main_screen_retry).visibility = View.GONE
        }
    }

    override fun showScreenContent() {
        showVideos()
    }

    fun showVideos() = showContent(VideosFragment())

    fun showPortal() = showContent(PortalFragment())

    fun showWebView(url: String) = showContent(WebViewFragment.newInstance(url))

    /**
     * commitNow adds the menu at once, so a following closeMenu finds it by MENU_TAG.
     */
    fun showMenu() {
        childFragmentManager.beginTransaction()
            .add(R.id.main_screen_menu_container, MenuFragment(), MENU_TAG)
            .commitNow()
    }

    fun closeMenu() {
        // Does nothing when no menu is showing.
        childFragmentManager.findFragmentByTag(MENU_TAG)?.let {
            childFragmentManager.beginTransaction().remove(it).commitNow()
        }
    }

    private fun showContent(fragment: Fragment) {
        // Removing the menu first means that a content switch chosen from the menu also closes it.
        closeMenu()
        childFragmentManager.beginTransaction()
            .replace(R.id.main_screen_content, fragment)
            .commitNow()
    }

    override fun showCompetitorWifiDialog() {
        // No reference is kept, so this dialog cannot be dismissed from code.
        requireContext().showAlertDialog(getString(R.string.vzmve_competitor_wifi_message), getString(R.string.vzmve_ok), autoDismissEnabled = true)
    }

    override fun showUnsupportedDeviceDialog() {
        requireContext().showAlertDialog(getString(R.string.vzmve_unsupported_device_message), getString(R.string.vzmve_ok), autoDismissEnabled = true) {
            presenter?.onTapUnsupportedDeviceDialogButton()
        }
    }

    override fun showLocationSpoofingDialog() {
        // Dismissing any old dialog first keeps only one on screen. That dismissal also runs the
        // old dialog's dismiss listener and so notifies the presenter.
        hideLocationSpoofingDialog()
        locationSpoofingDialog = requireContext().showAlertDialog(getString(R.string.vzmve_location_spoofing_message), getString(R.string.vzmve_retry)) {
            presenter?.onTapLocationSpoofingDialogButton()
        }.apply { setOnDismissListener { presenter?.onDismissLocationSpoofingDialog() } }
    }

    override fun hideLocationSpoofingDialog() {
        locationSpoofingDialog?.dismiss()
        locationSpoofingDialog = null
    }

    override fun showHeader(visible: Boolean) {
        contentLayoutRootView.findViewById<View>(R.id.main_screen_header).visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun showToastMsg(msg: String) {
        Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
    }

    override fun showRetryErrorMsg(errorMsg: String, onRetry: () -> Unit) {
        contentLayoutRootView.findViewById<VideosRetryLayout>(R.id.main_screen_retry).apply {
            visibility = View.VISIBLE
            setErrorMsg(errorMsg)
            setOnRetryClickListener {
                // The panel is hidden before onRetry runs, so the retry action can show it again
                // if it fails.
                visibility = View.GONE
                onRetry()
            }
        }
    }

    override fun requestPermission(permissions: Array<out String>, requestCode: Int) {
        // The Array<out String> is copied into an Array<String>, the type requestPermissions
        // takes.
        @Suppress("DEPRECATION")
        requestPermissions(permissions.map { it }.toTypedArray(), requestCode)
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        @Suppress("DEPRECATION")
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results of requests made through requestPermission arrive here and are passed on to the
        // presenter.
        presenter?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun close() {
        // When the fragment is detached the activity is null and nothing happens. Finishing makes
        // VzmveActivity notify the presenter through onCloseActivity.
        activity?.finish()
    }

    companion object {
        /**
         * showMenu and closeMenu both use this tag to find the menu fragment.
         */
        private const val MENU_TAG = "MenuFragment"
    }
}
