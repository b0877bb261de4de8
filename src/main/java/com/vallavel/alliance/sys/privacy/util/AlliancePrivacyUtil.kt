package com.vallavel.alliance.sys.privacy.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.privacy.interfaces.IPrivacyProvider
import com.vallavel.alliance.sys.privacy.interfaces.PrivacySettingObserver
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Joins the SDKs that must follow the user's consent to the privacy provider (when the build has
 * one). An SDK registers under its id in the provider's SDK list and is told its status at once and
 * on each change; the observers of all categories are told each category's change. Changes arrive
 * as the provider's broadcasts, whose action is the category or SDK id. Without a provider nothing
 * is told and the consent map is empty.
 */
object AlliancePrivacyUtil {

    private var mProvider: IPrivacyProvider? = null
    private val mSdkObservers = ConcurrentHashMap<String, CopyOnWriteArrayList<PrivacySettingObserver>>()
    private val mCategoryObservers = CopyOnWriteArrayList<PrivacySettingObserver>()
    private val mListening = ConcurrentHashMap.newKeySet<String>()

    @JvmStatic
    fun initializeForPrivacyProvider(provider: IPrivacyProvider) {
        mProvider = provider
    }

    @JvmStatic
    fun registerObserverForPrivacyGUIDUpdates(guid: String, observer: PrivacySettingObserver) {
        mSdkObservers.getOrPut(guid) { CopyOnWriteArrayList() }.add(observer)
        val provider = mProvider ?: return
        provider.registerReceiverWithGUID(guid)
        listenFor(guid)
        observer.onPrivacySettingChanged(provider.getSDKConsentStatus(guid))
    }

    @JvmStatic
    fun registerObserverForAllPrivacyCategoryUpdates(observer: PrivacySettingObserver) {
        mCategoryObservers.add(observer)
        mProvider?.getSupportedGroups()?.forEach { listenFor(it.cid) }
    }

    /** Each category's id with its status, e.g. {"C0001": 1, "C0004": 0}. */
    @JvmStatic
    fun getConsentStatusMap(): Map<String, Int> =
        mProvider?.getSupportedGroups()?.associate { it.cid to it.status } ?: emptyMap()

    @JvmStatic
    fun showPrivacyPreferences(activity: FragmentActivity) {
        mProvider?.showPrivacyPreferenceScreen(activity)
    }

    private fun listenFor(id: String) {
        if (!mListening.add(id)) return
        ContextCompat.registerReceiver(CoreModule.appContext, object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) = notifyChanged(id)
        }, IntentFilter(id), ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    private fun notifyChanged(id: String) {
        val provider = mProvider ?: return
        mSdkObservers[id]?.let { observers ->
            val status = provider.getSDKConsentStatus(id)
            observers.forEach { it.onPrivacySettingChanged(status) }
        }
        if (provider.getSupportedGroups().any { it.cid == id }) {
            val status = provider.getConsentStatus(id)
            mCategoryObservers.forEach { it.onPrivacyCategorySettingChanged(id, status) }
        }
    }
}
