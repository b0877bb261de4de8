/*
 * Builds the Jalvilix player SDK configuration for the current game held in GamePlayerViewModel
 * and enables its analytics and ad plugins. configure must run first: it parses the game's
 * jalvilixInit JSON, creates the shared JalvilixConfig, turns off heartbeat and metadata fetch,
 * and runs the Nielsen, Adobe, comScore and Conviva setup in turn. Every configure method and
 * setUserInfo work through the config field and return quietly while it is null. configureDFP is
 * not called by configure, so callers invoke it themselves afterwards.
 */
package com.vallavel.alliance.sdks.gameplayer.providers

import android.content.Context

import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.sdks.gameplayer.R
import com.vallavel.alliance.sdks.gameplayer.data.GamePlayerViewModel
import com.vallavel.alliance.sdks.gameplayer.util.GamePlayerUtils
import com.vallavel.alliance.sys.providers.ResourceProvider
import com.vallavel.alliance.sys.user.UserProvider
import com.vallavel.alliance.sys.util.DeviceUtil
import com.vallavel.alliance.sys.util.PackageUtils
import com.jalvilix.androidsdk.integration.JalvilixConfig

import org.json.JSONException
import org.json.JSONObject

import timber.log.Timber

class GamePlayerConfig {

    private var config: JalvilixConfig? = null
    /**
     * Read once when this object is constructed, then reused as the app name in the DFP key values
     * and in the comScore, Conviva and Nielsen setup.
     */
    private val mAppName = ResourceProvider.getString("ALLIANCE_APP_DECK_NAME")

    fun configure(context: Context) {

        val initConfig =
            if (GamePlayerViewModel.game == null || GamePlayerViewModel.game?.jalvilixInit.isNullOrEmpty()) "{}"
            else GamePlayerViewModel.game?.jalvilixInit ?: "{}"

        try {
            // With no game, or a null or empty jalvilixInit, nothing is created. config keeps its
            // earlier value (null on first use), so the configure methods and setUserInfo do
            // nothing.
            if (GamePlayerViewModel.game == null || GamePlayerViewModel.game?.jalvilixInit.isNullOrEmpty()) {
                return
            }

            // Only a JSONException from malformed jalvilixInit is caught. It also skips all the
            // plugin setup below.
            JalvilixConfig.createNew(context, "", "", JSONObject(initConfig))
            // getInstance reads back the instance that createNew just built, so these two calls
            // must stay in this order.
            config = JalvilixConfig.getInstance()

            config?.heartbeat?.setPluginEnabled(false)

            // Plugin setup runs only after config is set; each of these methods returns early when
            // its plugin object on config is null.
            configureNielsen(context)
            configureAdobe()
            configureComscore(context)
            configureConviva(context)

            config?.video?.isMetadataFetchEnabled = false

        } catch (exception: JSONException) {
            Timber.w("There was an error with configuration JSON parsing")
            exception.printStackTrace()
        }
    }

    fun configureDFP(context: Context) {
        // Returns when configure has built no config or the config has no DFP plugin; otherwise
        // the plugin is enabled and initialized before any params are set.
        val dfp = config?.dfp ?: return
        dfp.setPluginEnabled(true)
        dfp.initialize()

        // specify our ad-tag URL..
        dfp.setDFPClientParam(JalvilixConfig.DFPClientParam.adTagUrl, "")

        // override the default server_url for DFP client
        dfp.setParam("server_url", "https://pubads.g.doubleclick.net")

        val lastKnownUserLocation = GamePlayerViewModel.userLocation
        // With no known location, both coordinates fall back to 0.0 and are sent as the text
        // "0.0".
        val lat  = lastKnownUserLocation?.latitude ?: 0.0
        val long = lastKnownUserLocation?.longitude ?: 0.0
        val advertisingId = UserProvider.adId

        val networkName: String = GamePlayerViewModel.game?.gameData?.networkName ?: ""
        // dma may be null and goes to setKeyValues as null, unlike networkName, which falls back
        // to an empty string.
        val dma: String? = GamePlayerViewModel.game?.gameData?.dma

        val keyValues = mapOf<String, String?>(

            "ad_club" to "",
            "ad_advertising_id" to (advertisingId ?: ""),
            "ad_platform" to "/ClubApp/android_phone",
            "ad_video" to "/" + "nfln",
            "ad_host_network" to networkName,
            "ad_lt" to lat.toString(),
            "ad_lg" to long.toString(),

            "ad_Mkt_Id" to context.packageName,
            "ad_Mkt_name" to "android." + context.packageName,

            "ad_user_agent" to DeviceUtil.getDeviceString(),
            "ad_dma" to dma,
            "ad_NFL_app" to mAppName
        )

        // set the keyvalues for DFP
        keyValues.forEach { dfp.setKeyValues(it.key, it.value) }
    }

    fun configureAdobe() {
        val adobe = config?.adobeExperienceConfig ?: return
        adobe.setPluginEnabled(true)
        adobe.setParam(JalvilixConfig.AdobeExperienceParams.adobeAppId.toString(), ResourceProvider.getString(R.string.ADOBE_LAUNCH_CODE))

        // Only a "video" object already present in the plugin's default values is filled in. If it
        // is absent, nothing is set, and JSONObject.put with a null title or id removes that key
        // instead of storing null.
        adobe.mDefaultValues?.optJSONObject("video")?.also {
            it.put("name", GamePlayerViewModel.game?.gameData?.gameTitle)
            it.put("id", GamePlayerViewModel.game?.gameData?.gameId)
        }
    }

    fun configureComscore(context: Context) {
        val comScore = config?.comscore ?: return
        comScore.setPluginEnabled(true)
        comScore.setParam(JalvilixConfig.ComscoreParam.appname.toString(), mAppName)
        comScore.setParam(JalvilixConfig.ComscoreParam.c2.toString(), "YOUR_COMSCORE_PUBLISHER_ID")
        comScore.setParam(JalvilixConfig.ComscoreParam.c3.toString(), mAppName)
        comScore.setParam(JalvilixConfig.ComscoreParam.c4.toString(), "*null")
    }

    fun configureConviva(activityContext: Context) {
        val conviva = config?.conviva ?: return
        conviva.setPluginEnabled(true)

        // The gateway URL and customer key come from the game_player component of the app store
        // release; without that component, conviva keeps whatever values it already had.
        val component: Component? = AppPersonaProvider.getAppStoreRelease().component("game_player")
        if (component != null) {
            conviva.gatewayUrl = component.getStringConfiguration("conviva_config_gateway_url")
            conviva.customerKey = component.getStringConfiguration("conviva_config_customer_key")
        }

        // mapping and context are replaced by new objects on each call rather than merged. A null
        // game field passed to put leaves its key out of the object.
        conviva.mapping = JSONObject().also {
            it.put("applicationName", mAppName)
            it.put("assetName", GamePlayerViewModel.game?.gameData?.convivaAssetName)
            it.put("streamUrl", GamePlayerViewModel.game?.gameData?.convivaStreamUrl)
        }

        conviva.context = JSONObject().also {
            it.put("identityProvider", "na")
            it.put("nfl_grant", "nfl:free:free")
            it.put("optimizedFor", GamePlayerUtils.getFormFactor(activityContext))
            it.put("reportSuite", ResourceProvider.getString(R.string.ADOBE_TEAM_CODE))
            it.put("videoPageName", GamePlayerViewModel.game?.gameData?.videoPageName)
            it.put("videoSiteSection", GamePlayerViewModel.game?.gameData?.videoSiteSection)
        }
    }

    fun configureNielsen(context: Context) {
        val nielsen = config?.nielsenTVR ?: return
        nielsen.setPluginEnabled(true)
        nielsen.setParam(JalvilixConfig.NielsenTVRParam.app_id.toString(), GamePlayerViewModel.game?.gameData?.nielsenAppId)
        nielsen.setParam(JalvilixConfig.NielsenTVRParam.app_name.toString(), mAppName)
        nielsen.setParam(JalvilixConfig.NielsenTVRParam.app_version.toString(), PackageUtils.getVersionName (context))
        nielsen.setParam(JalvilixConfig.NielsenTVRParam.sf_code.toString(), "dcr")
        // Replaced with whatever GamePlayerViewModel.getNielsenMappings returns at the time of
        // this call.
        nielsen.mMappingData = GamePlayerViewModel.getNielsenMappings()
    }

    fun setUserInfo(key: JalvilixConfig.UserInfo, value: String) {
        // Does nothing until configure has built a config that has a userInfo section, so call it
        // only after configure.
        config?.userInfo?.setUserInfo(key, value)
    }
}
