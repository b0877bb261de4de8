/*
 * Adds a game-player banner to the web view screen and handles taps on it. On creation it reads
 * the "game_player" component configuration. Once the view exists, it looks up the location,
 * reloads the game through GamePlayerProvider, updates the banner's visibility and image, then
 * checks whether the player should open by itself. Taps act on the banner state of the game held
 * in GamePlayerViewModel. A configured override URL takes precedence over the in-app player, both
 * on tap and on auto-open.
 */
package com.vallavel.alliance.sdks.gameplayer.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast

import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.sdks.gameplayer.R
import com.vallavel.alliance.sdks.gameplayer.data.GamePlayerViewModel
import com.vallavel.alliance.sdks.gameplayer.data.models.BannerData
import com.vallavel.alliance.sdks.gameplayer.data.models.GamePlayerGame
import com.vallavel.alliance.sdks.gameplayer.providers.GamePlayerProvider
import com.vallavel.alliance.sdks.gameplayer.util.GamePlayerUtils
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.providers.FRConnectivityManager
import com.vallavel.alliance.sys.providers.UriProvider
import com.vallavel.alliance.sys.util.PackageUtils
import com.vallavel.alliance.ui.fragments.webview.AllianceWebViewFragment
import com.squareup.picasso.Picasso

import timber.log.Timber

class BannerAllianceWebViewFragment : AllianceWebViewFragment() {

    /**
     * Stays null when the persona has no "game_player" component, and then every configured-URL
     * lookup below yields null.
     */
    private var bannerComponent: Component? = null
    /**
     * Assigned in onViewCreated; before that, every post on it is skipped.
     */
    private var bannerImageView: ImageView? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_webview_gameplayer_banner
    }

    companion object {
        @JvmStatic
        fun create(args: Bundle = Bundle()): BannerAllianceWebViewFragment {
            return BannerAllianceWebViewFragment().apply {
                arguments = args
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.i("Created BannerAllianceWebviewFragment")

        loadComponentForBanner()
    }

    private fun loadComponentForBanner() {
        // Assigns only when the component exists; otherwise the field keeps its current value.
        AppPersonaProvider.appStoreRelease.component("game_player")?.let {
            bannerComponent = it
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bannerImageView = view.findViewById(R.id.webview_gameplayer_banner)
        // The listener sits on the container rather than the image, so the whole banner area
        // responds to taps.
        view.findViewById<FrameLayout>(R.id.webview_gameplayer_banner_container)?.setOnClickListener { handleBannerClick() }

        loadBannerData()
    }

    private fun loadBannerData() {
        val context = context?.applicationContext ?: CoreModule.appContext
        // The location value is ignored here; the game reload simply waits until the location
        // lookup calls back.
        GamePlayerUtils.getLocation(context) { _ ->
            GamePlayerProvider.instance().reloadLocationAndGame(context) { game: GamePlayerGame? ->
                updateBanner(game)
                // Runs after every banner update, so the auto-open check happens once per load.
                checkGamePlayerAutoPop()
            }
        }
    }

    /**
     * A null game leaves the banner unchanged. State 0 hides it, and any other state shows it and
     * loads its image.
     */
    internal fun updateBanner(gpGame: GamePlayerGame?) {
        gpGame?.let {
            if (gpGame.bannerData.bannerState == 0) {
                hideBanner()
            } else {
                showBanner()
                // Posted to the same view queue as showBanner's visibility change, so the image
                // load runs after that change, on the view's thread.
                bannerImageView?.post {
                    Picasso
                        .get()
                        .load(gpGame.bannerData.bannerImageUrl)
                        .into(bannerImageView)
                }
            }
        }
    }

    private fun hideBanner() {
        bannerImageView?.post {
            // The fragment's view is read when the posted block runs; if it has been destroyed by
            // then, nothing changes.
            val view = view
            view?.findViewById<FrameLayout>(R.id.webview_gameplayer_banner_container)?.visibility =
                View.GONE
        }
    }

    private fun showBanner() {
        bannerImageView?.post {
            val view = view
            view?.findViewById<FrameLayout>(R.id.webview_gameplayer_banner_container)?.visibility =
                View.VISIBLE
        }
    }

    private fun handleBannerClick() {
        // With no game loaded, taps do nothing.
        if (GamePlayerViewModel.game == null) return

        val game = GamePlayerViewModel.game ?: GamePlayerGame(BannerData(0))
        val bannerData = game.bannerData

        // State 1 opens the pre-game URL, 2 opens the configured link, 3 opens the live player,
        // and any other state ignores the tap.
        when (bannerData.bannerState) {
            1 -> {
                val url = bannerComponent?.getStringConfigurationOrNull("pre_game_url")

                PackageUtils.safeLaunchUrl(context, url, false)
            }
            2 -> {
                val url = bannerComponent?.getStringConfigurationOrNull("yahoo_link")

                // Nothing opens when the configuration key is absent.
                url?.apply { PackageUtils.loadWebUrlOrApplication(context, url) }
            }
            3 -> {
                // Cell-data-only games may only be watched over a mobile connection
                if (game.gameData.cellDataOnly == 1 && !FRConnectivityManager.get().isOnMobileConnectionOnly) {
                    Toast.makeText(
                        context,
                        "You can only watch this game through your mobile connection.",
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    handleGamePlayerLiveClick()
                }
            }
            else -> {}
        }
    }

    private fun handleGamePlayerLiveClick() {
        // If an override URL is configured, it is launched; otherwise the in-app player is used.
        bannerComponent?.getStringConfigurationOrNull("live_game_player_url_override")
            ?.apply { PackageUtils.safeLaunchUrl(context, this, false) }
            ?: run {
                reloadGameIfNeededAndLaunchGamePlayer()
            }
    }

    internal fun checkGamePlayerAutoPop() {
        if (!GamePlayerProvider.instance().shouldPopGamePlayer(context)) return

        // The cooldown start is saved as soon as the gate passes, even when the override branch
        // below opens nothing.
        GamePlayerProvider.instance().saveCooldownStart()

        bannerComponent?.getStringConfigurationOrNull("live_game_player_url_override")
            ?.apply {
                // Only logs, and nothing is opened.
                Timber.v("Game player should auto pop, but is external url")
            }
            ?: run {
                reloadGameIfNeededAndLaunchGamePlayer()
            }
    }

    private fun reloadGameIfNeededAndLaunchGamePlayer() {
        val cellDataOnlyGame = GamePlayerViewModel.game?.gameData?.cellDataOnly == 1

        // A cell-only game whose stored network type differs from the current network string is
        // reloaded before launch; otherwise the deep link opens at once.
        if (cellDataOnlyGame && GamePlayerViewModel.game?.networkType != FRConnectivityManager.get().currentNetworkString) {
            context?.let { con ->
                reloadGame(con)
            } ?: run {
                // Falls back to the app context when the fragment has no context.
                reloadGame(CoreModule.appContext)
            }
        } else {
            // With no context, nothing is launched in this branch.
            context?.let { con ->
                con.startActivity(Intent(Intent.ACTION_VIEW, UriProvider.generateInternalDeeplink("game_player")))
            }
        }
    }

    private fun reloadGame(context: Context) {
        GamePlayerProvider.instance().reloadLocationAndGame(context) { game: GamePlayerGame? ->
            val uiThreadHandler = Handler(Looper.getMainLooper())
            // Posting to the main looper makes the activity start on the main thread, whatever
            // thread the callback arrives on.
            uiThreadHandler.post {
                context?.let { con ->
                    val intent = Intent(Intent.ACTION_VIEW, UriProvider.generateInternalDeeplink("game_player"))
                    // A non-Activity context, such as the app context passed from the fallback
                    // above, needs NEW_TASK to start an activity.
                    if (con !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    con.startActivity(intent)
                }
            }
        }
    }
}
