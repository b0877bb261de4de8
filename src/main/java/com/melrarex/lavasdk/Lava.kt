package com.melrarex.lavasdk

import android.content.Context
import com.melrarex.lavasdk.internal.LavaSdk
import com.melrarex.lavasdk.internal.SdkNoop

/** The SDK's entry: [init] once, then everything goes through [instance] (a no-op until then). */
object Lava {
    @JvmStatic
    var instance: LavaApi = SdkNoop
        private set

    @JvmStatic
    fun init(
        context: Context,
        appKey: String,
        clientId: String,
        smallIcon: String?,
        logLevel: LavaLogLevel,
        serverLogLevel: LavaLogLevel,
    ) {
        instance = LavaSdk(context.applicationContext, appKey, clientId, smallIcon, logLevel, null, null, null)
    }

    /** Consent comes from a consent manager: [enabledCategories] are its granted categories, mapped by [consent]. */
    @JvmStatic
    fun init(
        context: Context,
        appKey: String,
        clientId: String,
        smallIcon: String?,
        logLevel: LavaLogLevel,
        serverLogLevel: LavaLogLevel,
        consent: LavaConsent,
        enabledCategories: Set<String>,
        listener: ConsentListener?,
    ) {
        instance = LavaSdk(context.applicationContext, appKey, clientId, smallIcon, logLevel, consent, enabledCategories, listener)
    }
}
