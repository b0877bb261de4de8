/*
 * Connects the Adobe Mobile SDK to the app's provider, deep-link, privacy and debug systems.
 * Building the single instance registers the Adobe extensions and starts MobileCore. The start
 * callback then applies the app ID, subscribes to privacy updates, starts the trackers, installs
 * the URL transform and stores the Experience Cloud ID. A process lifecycle observer, posted to
 * the main thread, switches Adobe lifecycle tracking on when the app resumes and off when it
 * pauses. The companion object creates the instance lazily and registers it under "adobe" and
 * "adobe_checker". onPostDataStartup adds a listener that reads the campaign query parameter.
 */
package com.vallavel.alliance.sdks.adobe.analytics

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.vallavel.alliance.sdks.adobe.ui.AdobeDataActivity
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.debug.base.data.DebugInfoPressAction
import com.vallavel.alliance.sys.debug.base.data.SdkInformation
import com.vallavel.alliance.sys.logging.LogStash
import com.vallavel.alliance.sys.privacy.interfaces.PrivacySettingObserver
import com.vallavel.alliance.sys.privacy.util.AlliancePrivacyUtil
import com.vallavel.alliance.sys.providers.ComponentProvider
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.sys.providers.ResourceProvider
import com.vallavel.alliance.sys.providers.UriProvider
import com.vallavel.alliance.sys.providers.UriQueryParamInterceptor
import com.vallavel.alliance.sys.providers.UrlInterceptor
import com.vallavel.alliance.sys.providers.interfaces.DeepLinkable
import com.vallavel.alliance.sys.providers.interfaces.IDebugLauncher
import com.vallavel.alliance.sys.providers.interfaces.LaunchableSdkProvider
import com.vallavel.alliance.sys.providers.interfaces.UriParamInterceptor
import com.vallavel.alliance.sys.providers.interfaces.VersionableProvider
import com.vallavel.alliance.sys.user.helpers.AdobeHelper
import com.adobe.marketing.mobile.Analytics
import com.adobe.marketing.mobile.Assurance
import com.adobe.marketing.mobile.Audience
import com.adobe.marketing.mobile.Identity
import com.adobe.marketing.mobile.InvalidInitException
import com.adobe.marketing.mobile.Lifecycle
import com.adobe.marketing.mobile.Media
import com.adobe.marketing.mobile.MobileCore
import com.adobe.marketing.mobile.MobilePrivacyStatus
import com.adobe.marketing.mobile.MobileServices
import com.adobe.marketing.mobile.Signal
import com.adobe.marketing.mobile.UserProfile
import java.net.URLDecoder
import kotlin.jvm.JvmStatic
import org.apache.commons.lang3.StringUtils
import timber.log.Timber

class AdobeProvider @Throws(InvalidInitException::class) constructor(context: Context) :
    LaunchableSdkProvider,
    DeepLinkable,
    VersionableProvider,
    IDebugLauncher {

    /**
     * Stored as the Application because MobileCore.setApplication needs one, both at configuration
     * time and on every resume.
     */
    private val mContext = context.applicationContext as Application
    /**
     * String form of the privacy status last read back from MobileCore. It stays UNKNOWN until the
     * first consent update, and the observer below reports it back to the privacy system.
     */
    private var mConsentStatus = MobilePrivacyStatus.UNKNOWN.value

    /**
     * This observer is registered only inside the MobileCore.start callback, so consent changes
     * arrive only after the SDK has started.
     */
    private val mPrivacySettingObserver = object : PrivacySettingObserver {
        override fun onPrivacySettingChanged(consentLevel: Int) {
            updateSDKConsent(consentLevel)
        }

        override fun getCurrentSDKPrivacyStatus(): String {
            return mConsentStatus
        }
    }

    /**
     * configureAdobe runs first so the extensions exist before any lifecycle call. An
     * InvalidInitException it throws leaves the constructor.
     */
    init {
        configureAdobe()
        // to listen to the entire application's lifecycle
        Handler(Looper.getMainLooper()).post {
            ProcessLifecycleOwner.get().lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_RESUME)
                fun onResumed() {
                    // The application is set again before lifecycleStart, so every resume starts
                    // tracking with a valid context.
                    MobileCore.setApplication(mContext)
                    MobileCore.lifecycleStart(null) // Make sure lifecycle is on.
                }

                @OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_PAUSE)
                fun onPaused() {
                    // Pairs with lifecycleStart above so that each foreground period becomes a
                    // closed lifecycle session.
                    MobileCore.lifecyclePause()
                }
            })
        }
    }

    @Throws(InvalidInitException::class)
    private fun configureAdobe() {
        // Must come before extension registration and MobileCore.start.
        MobileCore.setApplication(mContext)

        //registering all extensions
        Analytics.registerExtension()
        UserProfile.registerExtension()
        Identity.registerExtension()
        Lifecycle.registerExtension()
        Signal.registerExtension()
        Audience.registerExtension()
        Assurance.registerExtension()
        MobileServices.registerExtension()
        Media.registerExtension()

        // This block runs asynchronously once the core has started, so everything inside it
        // happens after the constructor returns.
        MobileCore.start {
            MobileCore.configureWithAppID(ResourceProvider.getString("ADOBE_LAUNCH_CODE"))

            // The key "adobe" ties consent updates for this SDK to updateSDKConsent through the
            // observer.
            AlliancePrivacyUtil.registerObserverForPrivacyGUIDUpdates("adobe", mPrivacySettingObserver)

            startAdobeTrackers()

            addUrlHandler()
            AdobeHelper.setBaseAdobeParamsIfNeeded()
            // The ECID comes back through a callback and is handed to AdobeHelper whenever it
            // arrives.
            Identity.getExperienceCloudId { ecid ->
                AdobeHelper.updateEcid(ecid)
            }
        }
    }

    fun startAdobeTrackers () {
        AdobeAnalyticsProvider.start()
        AdobeMediaAnalyticsProvider.start()
    }

    /**
     * The URI and args are ignored; every deep link to this provider opens the debug screen.
     */
    override fun handleDeepLink(context: Context?, deepLinkUri: Uri, args: Bundle) {
        loadDebugScreen(context)
    }


    /**
     * Registers the url transform function with the [UrlInterceptor].
     */
    private fun addUrlHandler() {
        UrlInterceptor.setTransformFunction(UrlTransformHandler())
    }

    /**
     * Extracts the adobe_mc value from the Identity url variables string and
     * passes it, url-decoded when possible, to the callback.
     */
    fun getAdobeMC(callback: (String) -> Unit) {
        // Example: given "adobe_mc=TS%3D1%7CMCMID%3D9", the text after the marker is
        // "TS%3D1%7CMCMID%3D9", which decodes to "TS=1|MCMID=9". If the marker is absent,
        // substringAfter returns an empty result, and that is passed on. The callback runs on the
        // SDK's callback thread.
        Identity.getUrlVariables {
            //Parse it from the getUrlVariables string...
            val adobeMCString = StringUtils.substringAfter(it, "adobe_mc=")
            var adobeMC = adobeMCString
            try {
                adobeMC = URLDecoder.decode(adobeMCString)
            } catch (exception: Exception) {
                //Keep the undecoded value if it cannot be decoded
            }
            callback(adobeMC)
        }
    }

    override fun launch(context: Context?, args: Bundle?) {
        loadDebugScreen(context)
    }

    override fun loadDebugScreen(context: Context?) {
        // Does nothing when the context is null.
        context?.startActivity(Intent(context, AdobeDataActivity::class.java))
    }

    private fun updateSDKConsent(consentLevel: Int) {
        LogStash.d(
            "Updating Consent Status for adobe to $consentLevel",
            "AdobeProvider.kt",
            "updateSDKConsent",
            "OneTrust",
            "Consent Updated",
            "OneTrust"
        )
        // The consent level maps to a privacy status: 0 gives OPT_OUT, 1 gives OPT_IN, and any
        // other value, such as 2 or -1, gives UNKNOWN.
        when (consentLevel) {
            0 -> {
                Timber.d("OneTrust-Adobe onPrivacyStatusChanged $consentLevel = OPT OUT")
                MobileCore.setPrivacyStatus(MobilePrivacyStatus.OPT_OUT)
            }
            1 -> {
                Timber.d("OneTrust-Adobe onPrivacyStatusChanged $consentLevel = OPT IN")
                MobileCore.setPrivacyStatus(MobilePrivacyStatus.OPT_IN)
            }
            else -> {
                Timber.d("OneTrust-Adobe onPrivacyStatusChanged $consentLevel = UNKNOWN")
                MobileCore.setPrivacyStatus(MobilePrivacyStatus.UNKNOWN)
            }
        }
        // The status is read back asynchronously, so mConsentStatus holds what MobileCore actually
        // applied rather than the requested level.
        MobileCore.getPrivacyStatus {
            mConsentStatus = it.value
        }
    }


    /**
     * Returns a single entry. Its deep link targets "adobe_checker", which init registers, so
     * pressing it routes through handleDeepLink to the debug screen.
     */
    override fun getSdkInformation(): List<SdkInformation> {
        val list = ArrayList<SdkInformation>()
        list.add(
            SdkInformation(
                "Adobe Mobile Core",
                "1.8.2",
                "com.adobe.marketing.mobile",
                DebugInfoPressAction.LAUNCH_SDK_DEBUG,
                UriProvider.createComponentDeeplink("adobe_checker").toString()
            )
        )
        return list
    }

        // This is used in cases where the client has a query param that we need to grab to set in the adobe url
    private fun addQueryParamListener() {
        // If the "adobe_marketing_suite_init" component or its "campaign_url_key" entry is
        // missing, no interceptor is added.
        val config = ComponentProvider.releaseComponent("adobe_marketing_suite_init")
        config?.let {
            val campaignURLQueryParam = config.getStringConfigurationOrNull("campaign_url_key")
            campaignURLQueryParam?.let {
                UriQueryParamInterceptor.addInterceptor(campaignURLQueryParam, object : UriParamInterceptor {
                    override fun intercept(foundUri: Uri) {
                        // Grab query param out of this key that they specificed in the config 'campaign_url_key'.
                        val value = foundUri.getQueryParameter(campaignURLQueryParam)?.take(75)
                        LogStash.v(String.format("AEP_SDK_PROVIDER: Setting Campaign URL Key: %s", value),
                            "AdobeProvider",
                            "QueryParamListener-intercept",
                            "AEP_SDK_PROVIDER",
                            "setCampaignURLKey",
                            ComponentProvider.releaseComponent("adobe_marketing_suite_init")
                                ?.getStringConfigurationOrNull("partner_tag") ?: "AEP_SDK_PROVIDER")
                        AdobeHelper.setUrlCampaign(value)
                    }
                })
            }
        }
    }
    
    companion object {
        /**
         * The single shared instance, created on the first init or get.
         */
        private lateinit var adobeProvider: AdobeProvider

        @JvmStatic
        @Throws(InvalidInitException::class)
        fun init(context: Context) {
            // The instance is built only once, but the two registrations below run on every init
            // call and register the same instance again.
            if (!::adobeProvider.isInitialized) {
                adobeProvider = AdobeProvider(context.applicationContext)
            }
            ProviderManager.addSdkProvider("adobe", adobeProvider)
            ProviderManager.registerDeepLinkable("adobe_checker", adobeProvider)
        }

        @JvmStatic
        @Throws(InvalidInitException::class)
        fun get(context: Context = CoreModule.appContext): AdobeProvider {
            if (!::adobeProvider.isInitialized) {
                AdobeProvider.init(context)
            }
            return adobeProvider
        }

        @JvmStatic
        @Throws(InvalidInitException::class)
        fun onPostDataStartup(context: Context) {
            get(context).addQueryParamListener()
        }
    }
}
