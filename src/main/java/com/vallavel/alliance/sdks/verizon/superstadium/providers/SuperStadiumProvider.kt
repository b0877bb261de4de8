/*
 * Connects the multi-view video SDK to the app's provider system. The companion init builds one
 * instance and registers it under a provider key and a deep-link key, plus a second deep-link key
 * that only opens a debug screen. A launch reads a video id and a source from the bundle, and it
 * re-initialises the SDK only when the game id differs from the last one used. It then attaches
 * analytics and close listeners that forward SDK events to the main store. The close listener
 * detaches all three listeners, so each launch adds them and each close removes them.
 */
package com.vallavel.alliance.sdks.verizon.superstadium.providers

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import co.ix.vzmve.sdk.MultiViewExperienceSdk

import com.vallavel.alliance.sdks.verizon.superstadium.ui.VZDebugScreenActivity
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.sys.providers.interfaces.DeepLinkable
import com.vallavel.alliance.sys.providers.interfaces.ISuperfan
import com.vallavel.alliance.sys.providers.interfaces.LaunchableSdkProvider
import com.vallavel.alliance.sys.redux.actions.AdobeDirectTrackingAction
import com.vallavel.alliance.sys.redux.actions.AdobeDirectTrackingState
import com.vallavel.alliance.sys.util.ContextUtils

import kotlin.jvm.JvmStatic

import timber.log.Timber

class SuperStadiumProvider private constructor(c: Context) :
    LaunchableSdkProvider, DeepLinkable, ISuperfan {
    private val mContext = c.applicationContext
    /**
     * The key from the last SDK init, compared on each launch to decide whether init must run
     * again.
     */
    private var mLastInittedGameId: String? = null
    private var mLastInittedTeamCode: String? = null

    /**
     * Sends each SDK analytics action and its params to the main store as an
     * AdobeDirectTrackingAction.
     */
    private val mAnalyticsActionListener: (String, Map<String, String>) -> Unit = { action: String, params: Map<String, String> ->
        CoreModule.mainStore.dispatch(AdobeDirectTrackingAction(action, params))
    }

    private val mAnalyticsStateListener: (String, Map<String, String>) -> Unit = { state: String, params: Map<String, String> ->
        CoreModule.mainStore.dispatch(AdobeDirectTrackingState(state, params))
    }

    /**
     * Held as a field so the same lambda instance is passed to both add and remove. Without that,
     * the removal would not match the listener that was added.
     */
    private val mCloseListener = {
        removeAnalyticsListeners()
    }

    val lastGameId: String?
        get() = mLastInittedGameId

    val lastTeamCode: String?
        get() = mLastInittedTeamCode

    /**
     * Recording key and product here lets a later launch with the same key skip a second init.
     */
    override fun initSdk(activity: Activity, key: String, product: String) {
        MultiViewExperienceSdk.init(activity, key, product)
        mLastInittedGameId = key
        mLastInittedTeamCode = product
    }

    /**
     * Nothing happens if no activity can be found from the context. A missing bundle or key
     * becomes an empty string. For example, {video_id="g1", source="x"} launches game "g1" with
     * product "x".
     */
    override fun launch(c: Context?, args: Bundle?) {
        ContextUtils.getActivity(c)?.let {
            launchWithGameKeyAndProduct(
                it,
                args?.getString(VIDEO_ID) ?: "",
                args?.getString(SOURCE) ?: ""
            )
        }
    }

    /**
     * The uri is ignored, and the deep-link args are read the same way as a launch bundle.
     */
    override fun handleDeepLink(context: Context?, uri: Uri, args: Bundle) {
        launch(context, args)
    }

    override fun reconfigure() {
        Timber.v("Reconfigure called")
    }

    override fun getVersionInformation() = Pair("", "1.0.0")

    /**
     * The callback gets the SDK's superfan answer. The SDK's error callback and any exception
     * thrown by the call both report false.
     */
    override fun shouldShowBanner(callback: (show: Boolean) -> Unit) {
        try {
            MultiViewExperienceSdk.isSuperfan(
                {
                    callback(it)
                },
                {
                    //on error
                    callback(false)
                })
        } catch (e: Exception) {
            callback(false)
        }
    }

    /**
     * Launching "g1" twice runs init only once, and switching to "g2" runs it again and replaces
     * the team code. A new product with the same game id does not re-init, so the stored team code
     * keeps its old value.
     */
    override fun launchWithGameKeyAndProduct(activity: Activity, gameKey: String, product: String) {
        if (mLastInittedGameId != gameKey) {
            mLastInittedGameId = gameKey
            mLastInittedTeamCode = product
            MultiViewExperienceSdk.init(activity, gameKey, product)
        }
        // Listeners are added on every launch and are removed only by the close listener.
        addAnalyticsListeners()
        MultiViewExperienceSdk.launchMultiViewExperience()
    }

    private fun addAnalyticsListeners() {
        MultiViewExperienceSdk.addCloseSdkListener(mCloseListener)
        MultiViewExperienceSdk.addAnalyticsActionListener(mAnalyticsActionListener)
        MultiViewExperienceSdk.addAnalyticsStateListener(mAnalyticsStateListener)
    }

    /**
     * This runs from inside the close listener itself, so the close listener unregisters itself
     * along with the two analytics listeners.
     */
    private fun removeAnalyticsListeners() {
        MultiViewExperienceSdk.removeAnalyticsActionListener(mAnalyticsActionListener)
        MultiViewExperienceSdk.removeAnalyticsStateListener(mAnalyticsStateListener)
        MultiViewExperienceSdk.removeCloseSdkListener(mCloseListener)
    }

    companion object {
        private const val VIDEO_ID = "video_id"
        private const val SOURCE = "source"

        /**
         * Creates one instance that is shared by the "superstadium" provider key and the
         * "verizon_video_player" deep link. The debug key gets a separate handler that only starts
         * VZDebugScreenActivity. That handler ignores the uri and args and does nothing when the
         * context is null.
         */
        @JvmStatic
        fun init(context: Context) {
            val sdkProvider = SuperStadiumProvider(context.applicationContext)
            ProviderManager.addSdkProvider("superstadium", sdkProvider)
            ProviderManager.registerDeepLinkable("verizon_video_player", sdkProvider)
            ProviderManager.registerDeepLinkable("verizon_video_player_debug", object : DeepLinkable {
                override fun handleDeepLink(context: Context?, uri: Uri, args: Bundle) {
                    context?.startActivity(Intent(context, VZDebugScreenActivity::class.java))
                }
            })
        }
    }

    init {
        Timber.i("Verizon SS init started")
    }
}
