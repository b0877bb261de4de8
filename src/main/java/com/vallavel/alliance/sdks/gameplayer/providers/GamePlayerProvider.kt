package com.vallavel.alliance.sdks.gameplayer.providers

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.sdks.gameplayer.controller.GamePlayerController
import com.vallavel.alliance.sdks.gameplayer.data.GamePlayerDataApi
import com.vallavel.alliance.sdks.gameplayer.data.GamePlayerViewModel
import com.vallavel.alliance.sdks.gameplayer.data.models.GamePlayerGame
import com.vallavel.alliance.sdks.gameplayer.ui.BannerAllianceWebViewFragment
import com.vallavel.alliance.sdks.gameplayer.ui.GamePlayerActivity
import com.vallavel.alliance.sdks.gameplayer.util.GamePlayerUtils
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.providers.FragmentProvider
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.sys.providers.interfaces.DeepLinkable
import com.vallavel.alliance.sys.providers.interfaces.IFragmentProvider
import com.vallavel.alliance.sys.providers.interfaces.LaunchableSdkProvider
import com.vallavel.alliance.sys.util.PreferenceUtil
import com.vallavel.alliance.ui.fragments.AllianceFragment
import com.vallavel.alliance.ui.fragments.webview.AllianceWebViewFragment
import com.jalvilix.androidsdk.integration.JalvilixConfig
import com.jalvilix.androidsdk.integration.JalvilixGlobals
import com.jalvilix.androidsdk.integration.JalvilixSDKException
import com.jalvilix.androidsdk.player.JalvilixPlayerUI
import com.nfl.dm.rn.android.modules.external.ExternalDisplayBlockerActivityLifecycleListener
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Provider for handling in app player requests.
 */
class GamePlayerProvider(context: Context) : LaunchableSdkProvider, DeepLinkable {
    companion object {
        const val COOLDOWN_KEY = "gameplayer_auto_pop_cooldown"
        const val COOLDOWN_COUNT_KEY = "gameplayer_auto_pop_count"

        private lateinit var provider: GamePlayerProvider
        private var mDisplayBlocker: ExternalDisplayBlockerActivityLifecycleListener? = null

        /**
         * Initializes the GamePlayerProvider.
         *
         * This should only be called when game player is enabled.
         */
        @JvmStatic
        fun init(context: Context) {
            // The field is assigned before the deep link registration, so the registered instance
            // is the one that instance() returns.
            provider = GamePlayerProvider(context)
            ProviderManager.registerDeepLinkable("game_player", provider)
            provider.configure(context)
        }

        /**
         * Use this method to retrieve an instance of the GamePlayerProvider.
         * This should only be called when game player is enabled.
         */
        @JvmStatic
        fun instance(): GamePlayerProvider {
            // If init was never called, this falls back to CoreModule.appContext. Game player must
            // still be enabled before calling this.
            if (!::provider.isInitialized) {
                GamePlayerProvider.init(CoreModule.appContext)
            }
            return provider
        }
    }

    val appContext: Context = context.applicationContext
    var staging = false
        private set
    val comscore = ComscoreInitializer(appContext)

    private var mController: GamePlayerController = GamePlayerController()
    private var mConfig = GamePlayerConfig()
    /**
     * Stays at 1 until a loaded game supplies its own cap. A null game leaves the previous cap in
     * place.
     */
    private var mFrequencyCap = 1

    init {
        // Prepare to switch out the Banner AllianceWebViewFragment subclass when we
        // receive an "open_alliance_webview" deep link intent
        FragmentProvider.get(appContext)
            .registerOverrideFragmentProvider("open_alliance_webview",
                object : IFragmentProvider {
                    override fun create(args: Bundle): AllianceFragment {
                        // Only the exact string "true" selects the banner fragment. A missing key
                        // or any other value falls back to the plain web view fragment.
                        return if (args.getString("show_game_player", "false") == "true"){
                            BannerAllianceWebViewFragment.create(args)
                        }else{
                            AllianceWebViewFragment.create(args)
                        }
                    }
                })

        comscore.initComScore()
        // Runs during construction, so the data host is set before configure is called from init.
        updateGamePlayerSetup()
    }

    fun initPlayer(
        context: Context,
        videoEventListener: JalvilixGlobals.JalvilixVideoEventListener,
        dataEventListener: JalvilixGlobals.JalvilixDataEventListener,
        playerUI: JalvilixPlayerUI
    ) {
        mController.playerInit(context, videoEventListener, dataEventListener, playerUI)
    }

    fun controller(): GamePlayerController {
        return mController
    }

    fun loadGame(context: Context, handler: (GamePlayerGame?) -> Unit) {
        // The game is fetched for the location last stored in the view model. Call
        // reloadLocationAndGame first when the location may be stale.
        GamePlayerDataApi.getGameObject(context, GamePlayerViewModel.userLocation) { game ->
            GamePlayerViewModel.game = game

            // The assignment makes this lambda return Unit, so the chained let runs whenever a
            // game was loaded. The elvis branch runs only for a null game. Either way the handler
            // is called exactly once.
            game?.let {
                mFrequencyCap = it.frequencyCap
            }?.let {
                // A failed provider configuration is logged and swallowed, so the handler still
                // receives the loaded game.
                try {
                    configureProviders(context)
                } catch (e: JalvilixSDKException) {
                    e.printStackTrace()
                }

                handler(game)
            } ?: handler(game)
        }
    }

    /**
     * Configure external service providers.
     */
    fun configureProviders(context: Context) {
        mConfig.configure(context)
    }

    /**
     * Reload the user's location and providers.
     *
     * This should only be called on app resume. The user location needs to be updated for accurately get game data.
     * The [JalvilixConfig] should be updated for local blackouts.
     */
    fun reloadLocationAndGame(context: Context, handler: (GamePlayerGame?) -> Unit) {
        GlobalScope.launch {
            GamePlayerUtils.getLocation(context) { location ->
                GamePlayerViewModel.userLocation = location
                this@GamePlayerProvider.loadGame(context, handler)
            }
        }
    }

    /**
     * Check whether or not to show the game player within the news story.
     *
     * The game player only pops for a banner in state 3, limited by the frequency cap of the loaded game.
     */
    fun shouldPopGamePlayer(context: Context?): Boolean {
        // A missing game or banner gives a null state, so the player does not pop.
        val bannerState = GamePlayerViewModel.game?.bannerData?.bannerState
        var should = false
        if (bannerState != null) {
            if (bannerState == 3) {
                should = GamePlayerUtils.checkPopCellData(context, mFrequencyCap)
            }
        }
        return should
    }

    /**
     * Save the auto pop time out cool down.
     *
     * Prevent the automatic game player pop ups from showing up within a certain threshold.
     */
    fun saveCooldownStart() {
        // Stores the cooldown start as epoch milliseconds.
        PreferenceUtil.put(COOLDOWN_KEY, System.currentTimeMillis(), true)
    }

    /**
     * This method is used to handle a deep link on `game_player://`
     */
    override fun handleDeepLink(context: Context?, uri: Uri, args: Bundle) {
        launch(context, args)
    }

    fun setUserConfig(key: JalvilixConfig.UserInfo, value: String) {
        mConfig.setUserInfo(key, value)
    }

    /**
     * Launch the game player using available properties.
     */
    override fun launch(context: Context?, args: Bundle?) {
        // With a null context nothing is launched, and the caller gets no signal.
        context?.let {
            val i = Intent(it, GamePlayerActivity::class.java)
            val b = Bundle()
            b.putAll(args)
            i.putExtras(b)
            it.startActivity(i)
        }
    }

    override fun reconfigure() {
        // The data host is refreshed before configure fetches the location again.
        updateGamePlayerSetup()
        configure(CoreModule.appContext)
    }

    override fun getVersionInformation(): Pair<String, String> {
        return Pair("GamePlayer", "1.0.0")
    }

    private fun updateGamePlayerSetup() {
        val props = AppPersonaProvider.getAppStoreRelease().component("game_player")
        if (props != null) {
            val host = props.getStringConfigurationOrNull("host")
            // Without a "host" value the data API keeps whatever host it already had.
            if (host != null) {
                GamePlayerDataApi.setDataApiHost(host)
            }
        }
    }

    /**
     * Fetch the user location and register the external display blocker.
     */
    fun configure(context: Context) {
        GlobalScope.launch {
            GamePlayerUtils.getLocation(context) { location ->
                GamePlayerViewModel.userLocation = location
                if (mDisplayBlocker == null) {
                    val blocker = ExternalDisplayBlockerActivityLifecycleListener(
                        context
                    )
                    mDisplayBlocker = blocker
                    (context as Application).registerActivityLifecycleCallbacks(blocker)
                }
            }
        }
    }
}
