/*
 * Hosts a live game video player, with its own playback controls, above a web page, and can
 * require a location permission before anything loads. Startup goes from the permission check to
 * loadGameAndViewIfNeeded, which either reuses the game cached in GamePlayerViewModel or asks
 * GamePlayerProvider to reload it, then checkGameState decides whether to build the screen or
 * close. Playback and the provider's SDK follow the activity lifecycle through pause, resume and
 * destroy calls. When the game's cellDataOnly flag equals 1, a network listener is active while
 * the activity is resumed, and playback stops with a dialog once the device is no longer on mobile
 * data only.
 */
package com.vallavel.alliance.sdks.gameplayer.ui

import android.Manifest
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.GeolocationPermissions
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Lifecycle
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.sdks.gameplayer.R
import com.vallavel.alliance.sdks.gameplayer.data.GamePlayerViewModel
import com.vallavel.alliance.sdks.gameplayer.data.models.GamePlayerGameData
import com.vallavel.alliance.sdks.gameplayer.helpers.GPSeekBarOnChangeListener
import com.vallavel.alliance.sdks.gameplayer.providers.GamePlayerProvider
import com.vallavel.alliance.sdks.gameplayer.util.GamePlayerUtils
import com.vallavel.alliance.sys.providers.FRConnectivityManager
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.sys.providers.ResourceProvider
import com.vallavel.alliance.sys.providers.interfaces.ISuperfan
import com.vallavel.alliance.sys.user.UserProvider
import com.vallavel.alliance.sys.util.DesignUtils
import com.vallavel.alliance.sys.util.PermissionUtil
import com.vallavel.alliance.sys.util.ReflectionUtil
import com.vallavel.alliance.ui.fragments.webview.helpers.AllianceWebViewClient
import com.jalvilix.androidsdk.integration.JalvilixGlobals
import com.jalvilix.androidsdk.player.JalvilixPlayerUI

import timber.log.Timber

class GamePlayerActivity: AppCompatActivity(), JalvilixGlobals.JalvilixVideoEventListener, JalvilixGlobals.JalvilixDataEventListener, FRConnectivityManager.NetworkChangedCallback{

    /**
     * Assigned only in setupPlayer, so reading it before loadView has run throws an
     * uninitialized-property error.
     */
    lateinit var nflGamePlayer: JalvilixPlayerUI

    private var webview: WebView? = null
    var refreshLayout: SwipeRefreshLayout? = null

    /**
     * These view fields stay null until loadView inflates the layout, which is why every use goes
     * through a safe call.
     */
    var controls: RelativeLayout? = null
    var controlToggle: LinearLayout? = null
    var playOrPause: ImageButton? = null
    var minVolume: LinearLayout? = null
    var maxVolume: LinearLayout? = null
    var volume: SeekBar? = null
    var captions: ImageButton? = null
    var fullscreen: ImageButton? = null
    var topLayout: LinearLayout? = null
    var bottomLayout: LinearLayout? = null
    var container: FrameLayout? = null

    private var mDetailComponent: Component? = null
    private var mInitialUrl: String? = null

    /**
     * Hold the web page's pending geolocation request while the system permission dialog is open.
     */
    private var mGeoRequestOrigin: String? = null
    private var mGeoCallback: GeolocationPermissions.Callback? = null

    /**
     * The same code is used for the startup request and the web page's geolocation request, so
     * onRequestPermissionsResult handles both the same way.
     */
    private val LOCATION_PERMISSION_REQUEST_CODE = 69

    /**
     * Set by checkGameState only when the superstadium SDK is present and a game key exists, and
     * read by checkSuperStadiumDisplay, which does nothing while it is false.
     */
    private var mShouldCheckSuperfanBanner = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The theme is looked up by name at runtime, so a missing style resolves to id 0.
        this.setTheme(resources.getIdentifier("Theme.AdeptAppTheme.App.GamePlayer", "style", packageName))
        this.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // One granted location permission, coarse or fine, is enough to go straight to loading the
        // game.
        if(!PermissionUtil.checkPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) && !PermissionUtil.checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)){
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION), LOCATION_PERMISSION_REQUEST_CODE)
        }
        else{
            loadGameAndViewIfNeeded()
        }
    }

    /**
     * The provider's callback may arrive on any thread, so its work is posted to the main looper
     * before it touches views. The listener is unregistered before it is registered again so that
     * a registration already made by onResume is not doubled, and registration is skipped unless
     * the activity is at least resumed, because onPause would not remove it.
     */
    private fun reloadGame(){
        GamePlayerProvider.instance().reloadLocationAndGame(this){
            val handler = Handler(Looper.getMainLooper())
            handler.post {
                checkGameState()
                if(GamePlayerViewModel.game?.gameData?.cellDataOnly == 1 && lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)){
                    FRConnectivityManager.unregisterListener(this@GamePlayerActivity)
                    FRConnectivityManager.registerListener(this@GamePlayerActivity)
                }
            }
        }
    }

    /**
     * A cached game is reused unless it is cell-data-only and was loaded on a different network
     * than the current one. For example, a game cached with one network string while the device
     * now reports another is reloaded, and the method returns without calling checkGameState,
     * because reloadGame calls it later.
     */
    private fun loadGameAndViewIfNeeded(){
        if(GamePlayerViewModel.game == null){
            reloadGame()

        } else{
            var shouldReload = GamePlayerViewModel.game?.gameData?.cellDataOnly == 1

            if(shouldReload){
                if(GamePlayerViewModel.game?.networkType != FRConnectivityManager.get().currentNetworkString){
                    reloadGame()
                    return
                }
            }
            checkGameState()
        }
    }

    /**
     * Any banner state other than 3, including a missing game, closes the activity before any
     * layout is inflated.
     */
    private fun checkGameState(){
        if(GamePlayerViewModel.game?.bannerData?.bannerState != 3){
            finish()
            return
        }
        this.loadView()

        val superfan = ProviderManager.getSdkProvider("superstadium")
        if(superfan is ISuperfan){
            val gameKey = GamePlayerViewModel.game?.gameData?.gameKey
            if(gameKey != null){
                mShouldCheckSuperfanBanner = true
                // The SDK is initialized before checkSuperStadiumDisplay, because the banner query
                // goes to the same provider.
                superfan.initSdk(this, gameKey, ResourceProvider.getString(R.string.ADOBE_TEAM_CODE))
                checkSuperStadiumDisplay()
            }
            else{
                mShouldCheckSuperfanBanner = false
            }
        }
        else{
            mShouldCheckSuperfanBanner = false
        }
    }

    /**
     * Landscape hides both nav bars and lets the player container fill the screen. Portrait
     * restores a fixed 203dp container and the bottom bar, but the top bar comes back only if
     * checkSuperStadiumDisplay allows it, so it stays hidden when the banner check is off.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            hideSystemUI();
            bottomLayout?.visibility = View.GONE
            topLayout?.visibility = View.GONE
            val params = container?.layoutParams
            params?.height = ViewGroup.LayoutParams.MATCH_PARENT
            container?.layoutParams = params

            fullscreen?.setImageResource(R.drawable.gameplayer_full_screen_exit)
        } else {
            showSystemUI();
            bottomLayout?.visibility = View.VISIBLE
            checkSuperStadiumDisplay()
            val params = container?.layoutParams
            params?.height = DesignUtils.dpToPx(203f, resources)
            container?.layoutParams = params

            fullscreen?.setImageResource(R.drawable.gameplayer_full_screen)
        }
    }


    /**
     * Views can only be found after setContentView. The player is set up before the controls
     * because setupUIControls reads the controller's volume and caption state.
     */
    private fun loadView() {
        setContentView(R.layout.activity_nfl_gameplayer)

        bottomLayout = findViewById(R.id.gameplayer_bottom_nav)
        topLayout = findViewById(R.id.gameplayer_top_nav)
        container = findViewById(R.id.gameplayer_container)
        setupPlayer()
        setupUIControls()
        setupWebview()

        // Tapping the top banner opens the superstadium experience for the current game, and does
        // nothing if there is no game key or the provider is not an ISuperfan.
        topLayout?.setOnClickListener {
            val gameKey = GamePlayerViewModel.game?.gameData?.gameKey
            if (gameKey != null) {
                val superfan =
                    ProviderManager.getSdkProvider("superstadium") as? ISuperfan
                superfan?.launchWithGameKeyAndProduct(
                    this,
                    gameKey,
                    ResourceProvider.getString(R.string.ADOBE_TEAM_CODE)
                )
            }
        }
    }

    private fun setupPlayer() {
        nflGamePlayer = findViewById(R.id.nflGamePlayer)
        // The activity is passed in as its own video and data event listener. Both callbacks below
        // return false.
        GamePlayerProvider.instance().initPlayer(this, this, this, nflGamePlayer)
        GamePlayerProvider.instance().controller().play(this)
    }

    private fun setupUIControls() {
        controlToggle = findViewById(R.id.gameplayerControlToggle)
        controls = findViewById(R.id.gameplayer_controls)
        playOrPause = findViewById(R.id.playOrPause)
        minVolume = findViewById(R.id.minVolume)
        maxVolume = findViewById(R.id.maxVolume)
        volume = findViewById(R.id.volume)
        captions = findViewById(R.id.ccToggle)
        fullscreen = findViewById(R.id.fullscreenToggle)

        // The SDK's own control bar is turned off, and the custom controls panel starts hidden
        // until controlToggle is tapped.
        GamePlayerProvider.instance().controller().disableControlBar()
        controls?.visibility = View.GONE

        this.controlToggle?.setOnClickListener {
            if(this.controls?.visibility == View.VISIBLE){
                this.controls?.visibility = View.GONE
            }
            else{
                this.controls?.visibility = View.VISIBLE
            }

        }

        this.playOrPause?.setOnClickListener {
            // The controller reports its state as a string. Both "Paused" and "Stopped" resume
            // playback and show the pause icon, and any other state pauses and shows the play
            // icon.
            val s = GamePlayerProvider.instance().controller().state()
            if(s == "Paused"){
                this.playOrPause?.setImageResource(R.drawable.gameplayer_pause)
                GamePlayerProvider.instance().controller().resume()
            }
            else if(s == "Stopped"){
                this.playOrPause?.setImageResource(R.drawable.gameplayer_pause)
                GamePlayerProvider.instance().controller().resume()
            }
            else{
                this.playOrPause?.setImageResource(R.drawable.gameplayer_play)
                GamePlayerProvider.instance().controller().pause()
            }
        }

        // The seek bar starts at the controller's current volume. The min and max buttons only
        // move the bar to 0 or 100, so any volume change has to come from the attached change
        // listener.
        this.volume?.progress = GamePlayerProvider.instance().controller().volume()
        this.volume?.setOnSeekBarChangeListener(GPSeekBarOnChangeListener())

        this.minVolume?.setOnClickListener { this.volume?.progress = 0 }
        this.maxVolume?.setOnClickListener { this.volume?.progress = 100 }


        // The current caption setting is applied to the controller again and matched with the
        // right icon, so the button matches playback when the screen is built.
        if(GamePlayerProvider.instance().controller().isCCOn){
            GamePlayerProvider.instance().controller().toggleCC(0)
            this.captions?.setImageResource(R.drawable.gameplayer_cc_active)
        }
        else{
            GamePlayerProvider.instance().controller().toggleCC(4)
            this.captions?.setImageResource(R.drawable.gameplayer_cc_inactive)
        }

        // Each tap flips captions by checking isCCOn at tap time and sends the opposite value to
        // toggleCC.
        this.captions?.setOnClickListener{
            if(GamePlayerProvider.instance().controller().isCCOn){
                GamePlayerProvider.instance().controller().toggleCC(4)
                this.captions?.setImageResource(R.drawable.gameplayer_cc_inactive)
            }
            else{
                GamePlayerProvider.instance().controller().toggleCC(0)
                this.captions?.setImageResource(R.drawable.gameplayer_cc_active)
            }
        }

        this.fullscreen?.setOnClickListener {
            // The requested orientation depends only on whether the current configuration is
            // portrait. The resulting change is handled by onConfigurationChanged.
            this.requestedOrientation =
                if (this.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) 6 else 12
        }

    }


    /**
     * Only matters for cell-data-only games. Once the device is no longer on mobile data alone,
     * playback stops and the dialog's button closes the activity.
     */
    override fun onNetworkUpdate() {
        var shouldReload = GamePlayerViewModel.game?.gameData?.cellDataOnly == 1

        if(shouldReload){
            if(!FRConnectivityManager.get().isOnMobileConnectionOnly){
                GamePlayerProvider.instance().controller().stop()
                GamePlayerUtils.showCellDataOnlyDialog(this){ _, _ ->
                    finish()
                }
            }
        }
    }

    override fun onDataEvent(eventType: JalvilixGlobals.DataEvent?, data: String?, extras: Bundle?): Boolean {
        return false
    }

    override fun onVideoEvent(event: JalvilixGlobals.VideoEvent?, extras: Bundle?): Boolean {
        return false
    }

    private fun setupWebview() {
        webview = this.findViewById(R.id.webview)
        refreshLayout = this.findViewById(R.id.gameplayer_refresh_layout)

        webview?.webChromeClient = object : WebChromeClient(){
            // If either location permission is already granted, the origin is allowed at once with
            // retain set to true. Otherwise the origin and callback are kept, and the system
            // dialog is shown.
            override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?) {
                super.onGeolocationPermissionsShowPrompt(origin, callback)

                if(PermissionUtil.checkPermission(this@GamePlayerActivity, Manifest.permission.ACCESS_FINE_LOCATION) || PermissionUtil.checkPermission(this@GamePlayerActivity, Manifest.permission.ACCESS_COARSE_LOCATION)){
                    callback?.invoke(origin, true, true)
                }
                else {
                    mGeoRequestOrigin = origin
                    mGeoCallback = callback
                    ActivityCompat.requestPermissions(
                        this@GamePlayerActivity,
                        arrayOf(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        ),
                        LOCATION_PERMISSION_REQUEST_CODE
                    )
                }
            }
        }


        // The settings enable JavaScript, DOM storage and geolocation, which the second-screen
        // page is loaded with. File-URL universal access stays off.
        webview?.webViewClient = AllianceWebViewClient(true)
        webview?.settings?.loadsImagesAutomatically = true
        webview?.settings?.allowFileAccess = true
        webview?.settings?.javaScriptEnabled = true
        webview?.settings?.javaScriptCanOpenWindowsAutomatically = true
        webview?.settings?.setGeolocationEnabled(true)
        webview?.settings?.databaseEnabled = true
        webview?.settings?.domStorageEnabled = true
        webview?.settings?.allowContentAccess = true
        webview?.settings?.allowUniversalAccessFromFileURLs = false
        webview?.settings?.allowFileAccessFromFileURLs = false
        webview?.settings?.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

        loadSecondScreenUrl()

        // The indicator is cleared in a posted runnable, after reload has been queued, instead of
        // when the page finishes loading.
        refreshLayout?.setOnRefreshListener {
            webview?.reload()
            webview?.post{
                refreshLayout?.isRefreshing = false
            }
        }
    }

    /**
     * The game_player component of the store release names, through second_screen_lookup_key, a
     * component of the current persona. That component's webLink becomes the URL. If any step
     * yields null, mInitialUrl keeps its earlier value, and if there is still no URL, nothing is
     * loaded.
     */
    private fun loadSecondScreenUrl(){
        AppPersonaProvider.getCurrentPersona {
            var component = AppPersonaProvider.getAppStoreRelease().component("game_player")
            if(component?.getStringConfigurationOrNull("second_screen_lookup_key") != null){
                component = AppPersonaProvider.getCurrentPersona().component(component.getStringConfigurationOrNull("second_screen_lookup_key")!!)
                if(component != null){
                    mDetailComponent = component
                    if(mDetailComponent?.webLink != null){
                        mInitialUrl = mDetailComponent?.webLink
                    }
                }
            }
            if(mInitialUrl != null) {
                // Placeholders in the link are filled from the current user and game data. An
                // empty GamePlayerGameData stands in when no game is cached, so resolution always
                // gets a gamedata entry.
                val resolvedUrl = ReflectionUtil.resolveParametersInString(
                    mInitialUrl!!,
                    mutableMapOf(
                        "user" to UserProvider.user,
                        "gamedata" to (GamePlayerViewModel.game?.gameData ?: GamePlayerGameData())
                    )
                )

                Timber.i("Loading Second Screen Url: $resolvedUrl")

                webview?.loadUrl(resolvedUrl)
            }
        }
    }

    /**
     * Used only for landscape. FLAG_FULLSCREEN is set in both the value and the mask, so only that
     * flag changes.
     */
    private fun hideSystemUI() {
        this.window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        this.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        this.supportActionBar?.hide()
    }

    private fun showSystemUI() {
        this.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        this.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
        this.supportActionBar?.show()
    }

    /**
     * Playback and the SDK pause with the activity, and the network listener is always removed
     * here, which balances the registrations in onResume and reloadGame.
     */
    override fun onPause() {
        super.onPause()
        GamePlayerProvider.instance().controller().pause()
        GamePlayerProvider.instance().controller().sdk()?.onPause()
        FRConnectivityManager.unregisterListener(this)
    }

    /**
     * The listener is registered again only for cell-data-only games, which keeps network checks
     * active only while the activity is in the foreground.
     */
    override fun onResume() {
        super.onResume()
        GamePlayerProvider.instance().controller().sdk()?.onResume()
        GamePlayerProvider.instance().controller().resume()
        var shouldReload = GamePlayerViewModel.game?.gameData?.cellDataOnly == 1

        if(shouldReload){
            FRConnectivityManager.registerListener(this)
        }
    }

    /**
     * The SDK is told about destruction, then playback stops and the SDK is closed, all before the
     * activity's own teardown.
     */
    override fun onDestroy() {
        GamePlayerProvider.instance().controller().sdk()?.onDestroy()
        GamePlayerProvider.instance().controller().stop()
        GamePlayerProvider.instance().controller().sdk()?.close()
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Any single grant is enough. For example, results of [DENIED, GRANTED] set
        // foundPermission, so the game loads. If nothing is granted, a toast is shown and the
        // activity closes.
        if(requestCode == LOCATION_PERMISSION_REQUEST_CODE){
            if(grantResults.isEmpty()){
                finish()
            }
            var foundPermission = false
            for(grantResult in grantResults){
                if(grantResult == PackageManager.PERMISSION_GRANTED){
                    foundPermission = true
                }
            }

            if(foundPermission){
                loadGameAndViewIfNeeded()
            }
            else{
                Toast.makeText(this, ResourceProvider.getString(R.string.live_game_location), Toast.LENGTH_LONG).show()
                finish()
            }
        }
        else{
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * The banner answer comes back through a callback, so the visibility change is posted to
     * topLayout to run on its UI thread.
     */
    private fun checkSuperStadiumDisplay(){
        if(!mShouldCheckSuperfanBanner){
            return
        }
        val superfan = ProviderManager.getSdkProvider("superstadium")
        if (superfan is ISuperfan) {
            superfan?.shouldShowBanner { showBanner ->
                topLayout?.post {
                    if (showBanner) {
                        topLayout?.visibility = View.VISIBLE
                    } else {
                        topLayout?.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Back always closes the player directly, without going through the superclass.
     */
    override fun onBackPressed() {
        finish()
    }
}
