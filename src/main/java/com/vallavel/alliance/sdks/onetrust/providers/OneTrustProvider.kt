/*
 * Wraps the OneTrust headless SDK as the app's privacy provider. Construction starts the SDK, and
 * only its success callback fills the category and SDK maps, registers consent-change receivers
 * and pushes consent states into the user properties. Every consent broadcast and the post-startup
 * hook repeat that push. All lookups of groups and SDKs read the maps filled by the last
 * successful parse. The companion holds the single instance and registers it with ProviderManager
 * and the privacy utility.
 */
package com.vallavel.alliance.sdks.onetrust.providers

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle

import androidx.annotation.RequiresApi
import androidx.fragment.app.FragmentActivity

import com.vallavel.alliance.sdks.onetrust.R
import com.vallavel.alliance.sdks.onetrust.data.OTCategory
import com.vallavel.alliance.sdks.onetrust.data.OTPrivacyString
import com.vallavel.alliance.sdks.onetrust.data.OTSdk
import com.vallavel.alliance.sdks.onetrust.data.OneTrustDomainData
import com.vallavel.alliance.sdks.onetrust.data.OneTrustDomainGroup
import com.vallavel.alliance.sdks.onetrust.data.OneTrustMappedSdk
import com.vallavel.alliance.sdks.onetrust.debug.OneTrustDebugScreen
import com.vallavel.alliance.sdks.onetrust.ui.OneTrustPreferencesActivity
import com.vallavel.alliance.sys.debug.base.data.DebugInfoPressAction
import com.vallavel.alliance.sys.debug.base.data.SdkInformation
import com.vallavel.alliance.sys.logging.LogStash
import com.vallavel.alliance.sys.privacy.data.PrivacyCategory
import com.vallavel.alliance.sys.privacy.data.PrivacySdk
import com.vallavel.alliance.sys.privacy.interfaces.IPrivacyProvider
import com.vallavel.alliance.sys.privacy.interfaces.PrivacySettingObserver
import com.vallavel.alliance.sys.privacy.util.AlliancePrivacyUtil
import com.vallavel.alliance.sys.providers.LanguageProvider
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.sys.providers.ResourceProvider
import com.vallavel.alliance.sys.providers.UriProvider
import com.vallavel.alliance.sys.providers.interfaces.DeepLinkable
import com.vallavel.alliance.sys.providers.interfaces.IDebugLauncher
import com.vallavel.alliance.sys.providers.interfaces.ProviderBase
import com.vallavel.alliance.sys.providers.interfaces.VersionableProvider
import com.vallavel.alliance.sys.user.UserProvider
import com.vallavel.alliance.sys.user.helpers.AppPropertiesHelper
import com.google.gson.Gson
import com.onetrust.otpublishers.headless.Public.DataModel.OTSdkParams
import com.onetrust.otpublishers.headless.Public.OTCallback
import com.onetrust.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.onetrust.otpublishers.headless.Public.Response.OTResponse

import java.util.Locale

import timber.log.Timber

/**
 * The constructor is private, so instances come only from the companion init, which creates at
 * most one.
 */
class OneTrustProvider private constructor(private val mContext: Application) : ProviderBase, IPrivacyProvider, VersionableProvider, DeepLinkable, IDebugLauncher {

    /**
     * The SDK is created here, before the init block runs, because initProvider calls startSDK on
     * it.
     */
    private val sdk = OTPublishersHeadlessSDK(mContext)

    /**
     * This is one shared set of keys for both category ids and SDK GUIDs, so the same string is
     * registered only once, whichever path registers it first.
     */
    private val registeredReceivers = mutableSetOf<String>()

    override var privacyListener: PrivacySettingObserver? = null

    /**
     * These maps are keyed by OneTrust group id and SDK id. They stay empty until startSDK
     * succeeds, so the group and SDK queries return nothing before then.
     */
    private val supportedCategories = mutableMapOf<String, OTCategory>()
    private val supportedSDKs = mutableMapOf<String, OTSdk>()

    init {
        initProvider()
    }

    private fun initProvider() {
        val params = OTSdkParams.SdkParamsBuilder.newInstance().build()

        // The storage location and domain identifier come from string resources, and the language
        // is the current app language at construction time.
        sdk.startSDK(
            ResourceProvider.getString(R.string.ONETRUST_STORAGE_LOCATION),
            ResourceProvider.getString(R.string.ONETRUST_DOMAIN_IDENTIFIER),
            LanguageProvider.currentLanguage,
            params,
            object : OTCallback {
                // Success case
                override fun onSuccess(otSuccessResponse: OTResponse) {
                    // The parse must run before the state update, because updatePrivacyStates
                    // builds its map from supportedCategories. With empty maps it would push an
                    // empty property set.
                    parseDomainGroupData()
                    registerCategoryReceivers()
                    updatePrivacyStates()
                    LogStash.d("OneTrust Started Successfully", "OneTrustProvider.kt", "initProvider-onSuccess", "OneTrust", "OneTrust Init On Success", "OneTrust")
                }

                // ERROR case
                override fun onFailure(otErrorResponse: OTResponse) {
                    // On failure the maps stay empty and no receivers are registered, so consent
                    // broadcasts are not observed.
                    LogStash.w("OneTrust Failed To Initialize with error ${otErrorResponse.responseMessage}", "OneTrustProvider.kt", "initProvider-onFailure", "OneTrust", "OneTrust Init Failure", "OneTrust")
                }
            })
    }

    /**
     * Pushes one consent status per parsed category into the user properties. For example, a map
     * with keys C0001 and C0002 yields two entries, each holding getConsentStatus for that key
     * widened to Long.
     */
    private fun updatePrivacyStates() {
        // Nothing is pushed while no user data is held, so the push is left to a later broadcast
        // or the post-startup hook.
        if (UserProvider.firebaseUserData.isNotEmpty()) {
            // This reads through the companion's provider, not through this instance, so the
            // companion property must already be assigned when this runs.
            val properties = provider.supportedCategories.map {
                it.key to provider.getConsentStatus(it.key).toLong()
            }.toMap()

            AppPropertiesHelper.updatePrivacyState(properties)
        }
    }

    fun getSDK(): OTPublishersHeadlessSDK = sdk

    /**
     * Returns a single entry whose version comes from the OneTrust library's resources and whose
     * deep link targets the debug route registered in the companion.
     */
    override fun getSdkInformation(): List<SdkInformation> {
        val sdkList = mutableListOf<SdkInformation>()
        sdkList += SdkInformation("OneTrust",
            ResourceProvider.getString(com.onetrust.otpublishers.headless.R.string.ot_sdk_version_code),
            pressAction = DebugInfoPressAction.LAUNCH_SDK_DEBUG,
            deepLink = UriProvider.createComponentDeeplink("onetrust_debug").toString()
        )

        return sdkList
    }

    /**
     * Both maps are cleared first, so a repeat parse drops groups and SDKs that are no longer in
     * the domain data.
     */
    private fun parseDomainGroupData() {
        supportedCategories.clear()
        supportedSDKs.clear()
        // The SDK returns its domain data as a JSON object. It is serialised to text and then
        // mapped onto the typed model with Gson.
        val data = sdk.domainGroupData.toString()
        val domainData = Gson().fromJson(data, OneTrustDomainData::class.java)
        // Groups without an id are skipped here, and parseDomainGroup repeats the same check.
        domainData.groups.forEach { group ->
            if (group.optanonGroupId != null) parseDomainGroup(group)
        }
    }

    private fun parseDomainGroup(cat: OneTrustDomainGroup) {
        if (cat.optanonGroupId != null) {
            // A missing group name is stored as an empty string, while the description is kept as
            // given, including null.
            supportedCategories[cat.optanonGroupId] =
                OTCategory(
                    cat.groupName ?: "",
                    cat.optanonGroupId,
                    cat.groupDescription
                )
            // Each first-party cookie entry of the group is treated as an SDK belonging to this
            // category.
            cat.firstPartyCookies.forEach { parseDomainSdk(cat.optanonGroupId, it) }
        }
    }

    /**
     * The parameter named sdk shadows the class's OneTrust SDK field inside this method.
     */
    private fun parseDomainSdk(categoryId: String, sdk: OneTrustMappedSdk) {
        if (sdk.sdkId != null) {
            // An SDK id that appears under several groups is overwritten each time, so it keeps
            // the category of the last group parsed.
            supportedSDKs[sdk.sdkId] =
                OTSdk(
                    sdk.name ?: "",
                    sdk.sdkId,
                    categoryId
                )
        }

    }

    override fun getConsentStatus(category: String) = sdk.getConsentStatusForGroupId(category)

    override fun getSDKConsentStatus(guid: String) = sdk.getConsentStatusForSDKId(guid)

    /**
     * The uri and args are ignored. A context that is not a FragmentActivity, or a null context,
     * opens nothing.
     */
    override fun handleDeepLink(context: Context?, uri: Uri, args: Bundle) {
        val activity = context as? FragmentActivity
        activity?.startActivity(Intent(activity, OneTrustPreferencesActivity::class.java))
    }

    override fun showPrivacyPreferenceScreen(activity: FragmentActivity) {
        sdk.showPreferenceCenterUI(activity)
    }

    override fun shouldShowPrivacyModal(): Boolean {
        return sdk.shouldShowBanner()
    }

    /**
     * When force is true the banner is shown even if the SDK reports that it is not required.
     */
    override fun showPrivacyModalIfRequired(activity: FragmentActivity, force: Boolean) {
        if (force || sdk.shouldShowBanner()) {
            sdk.showBannerUI(activity)
        }
    }

    /**
     * Registers receivers for a fixed list of five category ids, whatever groups were parsed.
     */
    private fun registerCategoryReceivers() {
        listOf<String>(
            "C0001",
            "C0002",
            "C0003",
            "C0004",
            "C0005",
        ).forEach(::registerReceiverWithCategory)
    }

    /**
     * API 33 and later use the overload that takes an export flag. Older versions use the
     * two-argument form.
     */
    override fun registerReceiverWithCategory(category: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiverWithCategoryApi33Impl(category)
        } else {
            registerReceiverWithCategoryImpl(category)
        }
    }

    /**
     * The key is added before registering, so a repeat call for the same category returns without
     * registering again.
     */
    private fun registerReceiverWithCategoryImpl(category: String) {
        if (!registeredReceivers.contains(category)) {
            registeredReceivers.add(category)
            mContext.registerReceiver(
                getCategoryReceiver(category),
                IntentFilter(category)
            )
        }
    }

    /**
     * Passing RECEIVER_NOT_EXPORTED means the receiver does not take broadcasts sent by other
     * apps.
     */
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    private fun registerReceiverWithCategoryApi33Impl(category: String) {
        if (!registeredReceivers.contains(category)) {
            registeredReceivers.add(category)

            mContext.registerReceiver(
                getCategoryReceiver(category),
                IntentFilter(category),
                Context.RECEIVER_NOT_EXPORTED
            )
        }
    }

    override fun registerReceiverWithGUID(guid: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiverWithGUIDApi33Impl(guid)
        } else {
            registerReceiverWithGUIDImpl(guid)
        }
    }

    /**
     * Unlike the category path, a duplicate GUID is logged at verbose level rather than skipped
     * silently.
     */
    private fun registerReceiverWithGUIDImpl(guid: String) {
        if (!registeredReceivers.contains(guid)) {
            registeredReceivers.add(guid)
            mContext.registerReceiver(
                getGUIDReceiver(guid),
                IntentFilter(guid)
            )
        } else {
            Timber.v("AlliancePrivacyUtil - OneTrust - registerReceiverWithGUID $guid FAILED. Already exists")
        }
    }

    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    private fun registerReceiverWithGUIDApi33Impl(guid: String) {
        if (!registeredReceivers.contains(guid)) {
            registeredReceivers.add(guid)

            mContext.registerReceiver(
                getGUIDReceiver(guid),
                IntentFilter(guid),
                Context.RECEIVER_NOT_EXPORTED
            )
        } else {
            Timber.v("AlliancePrivacyUtil - OneTrust - registerReceiverWithGUID $guid FAILED. Already exists")
        }
    }

    /**
     * The receiver ignores the intent's contents and recomputes the states of all categories on
     * every broadcast.
     */
    private fun getCategoryReceiver(category: String): BroadcastReceiver {
        return object : BroadcastReceiver() {
            // Consent for this category changed; refresh the stored privacy states
            override fun onReceive(context: Context, intent: Intent) {
                Timber.v("AlliancePrivacyUtil - OneTrust - consent changed for category $category")
                updatePrivacyStates()
            }
        }
    }

    /**
     * An SDK-level change also triggers the full category-based update, because no per-SDK state
     * is pushed.
     */
    private fun getGUIDReceiver(guid: String): BroadcastReceiver {
        return object : BroadcastReceiver() {
            // Consent for this SDK changed; refresh the stored privacy states
            override fun onReceive(context: Context, intent: Intent) {
                Timber.v("AlliancePrivacyUtil - OneTrust - consent changed for SDK $guid")
                updatePrivacyStates()
            }
        }
    }

    /**
     * Any exception from the SDK is logged and turned into null.
     */
    override fun getPrivacyString(): String? = try { sdk.getOTConsentJSForWebView() } catch (e: Exception){ Timber.d("There was an issue getting the webview privacy string ${e.message}"); null }

    /**
     * Keeps the text from the first opening brace to the last closing brace inclusive, so "x
     * {"a":1} y" parses as {"a":1}. A missing brace makes substring throw, and a null string makes
     * Gson return null so the field access throws. Both cases end in null.
     */
    override fun getUSPrivacyString(): String? = try { Gson().fromJson(getPrivacyString()?.let { it.substring(it.indexOf("{"), it.lastIndexOf("}") + 1) }, OTPrivacyString::class.java).usPrivacy }catch (e: Exception){ null }

    override fun loadDebugScreen(context: Context?) {
        context?.startActivity(Intent(context, OneTrustDebugScreen::class.java))
    }

    /**
     * The status is queried live from the SDK on each call, while names and ids come from the last
     * parse.
     */
    override fun getSupportedGroups(): List<PrivacyCategory> {
        return supportedCategories.values.map {
            val status = sdk.getConsentStatusForGroupId(it.cid)
            PrivacyCategory(it.name, it.cid, status)
        }
    }

    override fun getSupportedSdksForGroup(cid: String): List<PrivacySdk> {
        // Only SDKs whose stored category id equals cid are returned, and their names are
        // capitalised with the default locale.
        return supportedSDKs.values.filter { it.cid == cid }.map {
            val status = sdk.getConsentStatusForSDKId(it.guid)
            PrivacySdk(it.name.capitalize(Locale.getDefault()), it.guid, it.cid, status = status)
        }
    }

    /**
     * The key set is a view of the map, so it changes when a later parse clears and refills
     * supportedSDKs.
     */
    override fun getSupportedSDKs(): Set<String> = supportedSDKs.keys

    companion object {
        /**
         * Accessing this before init throws, which is why onPostStartup checks isInitialized
         * first.
         */
        lateinit var provider: OneTrustProvider

        @JvmStatic
        fun init(app: Application) {
            // Repeat calls are ignored, so the first Application passed wins and registrations
            // happen once.
            if (!Companion::provider.isInitialized) {
                provider = OneTrustProvider(app)
                ProviderManager.addProviderWithKey("onetrust", provider)
                ProviderManager.registerDeepLinkable("onetrust_preferences", provider)
                AlliancePrivacyUtil.initializeForPrivacyProvider(provider)
                // The debug route is an anonymous DeepLinkable that forwards to loadDebugScreen on
                // the stored provider.
                ProviderManager.registerDeepLinkable("onetrust_debug", object : DeepLinkable {
                    override fun handleDeepLink(context: Context?, uri: Uri, args: Bundle) {
                        provider.loadDebugScreen(context)
                    }
                })
            }
        }

        @JvmStatic
        fun onPostStartup(context: Context) {
            if (Companion::provider.isInitialized) {
                // Update the firebase user properties to align with OneTrust
                provider.updatePrivacyStates()
            }
        }

    }
}
