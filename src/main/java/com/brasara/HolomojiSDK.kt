/*
 * Keeps one process-wide SDK instance that stores an integration configuration and an analytics
 * handler and opens HolomojiActivity from them. Every create overload goes through getInstance and
 * then setup, so later calls reconfigure the same instance instead of making a new one. launchAR
 * throws unless both a configuration and a handler are set. create(context) and the overload
 * without a handler must therefore be followed by setup or setAnalyticsHandler before launching.
 */
package com.brasara

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.brasara.model.IntegrationConfig

class HolomojiSDK private constructor(private val appContext: Context) {

  interface IAnalyticsHandler {
    fun setPageState(siteSubsection: String, pageDetail: String)

    fun sendEvent(linkModule: String, linkType: String, linkName: String)
  }

  companion object {
    private val TAG = HolomojiSDK::class.java.name
    private var mInstance: HolomojiSDK? = null

    /**
     * Synchronized so that two threads calling it first at the same time still build only one
     * instance.
     */
    @Synchronized
    fun getInstance(context: Context): HolomojiSDK {
      if (null == mInstance) {
        // Only the first caller's application context is kept. Contexts passed later are ignored.
        mInstance = HolomojiSDK(context.applicationContext)
      }
      return mInstance!!
    }

    fun get(context: Context): HolomojiSDK = getInstance(context)

    fun create(context: Context): HolomojiSDK = getInstance(context)

    fun create(
            context: Context,
            gameKey: String,
            productName: String,
            entryIntent: Int,
            inStadium: Boolean,
            useStagingApi:Boolean = false
    ): HolomojiSDK {
      val sdk = getInstance(context)
      sdk.setup(gameKey, productName, entryIntent, inStadium, useStagingApi)
      return sdk
    }

    fun create(
            context: Context,
            gameKey: String,
            productName: String,
            entryIntent: Int,
            inStadium: Boolean,
            useStagingApi:Boolean,
            analyticsHandler: IAnalyticsHandler
    ): HolomojiSDK {
      val sdk = getInstance(context)
      sdk.setup(gameKey, productName, entryIntent, inStadium, useStagingApi, analyticsHandler)
      return sdk
    }
  }

  var integrationConfig: IntegrationConfig? = null
    private set
  var analyticsHandler: IAnalyticsHandler? = null
    private set

  /**
   * Replaces the whole configuration on every call and leaves any analytics handler as it was.
   */
  fun setup(
          gameKey: String,
          productName: String,
          entryIntent: Int,
          inStadium: Boolean,
          useStagingApi:Boolean
  ) {
    integrationConfig = IntegrationConfig(
            gameKey,
            productName,
            inStadium,
            entryIntent,
            useStagingApi
    )
  }

  fun setup(
          gameKey: String,
          productName: String,
          entryIntent: Int,
          inStadium: Boolean,
          useStagingApi:Boolean,
          analyticsHandler: IAnalyticsHandler
  ) {
    setup(gameKey, productName, entryIntent, inStadium, useStagingApi)
    setAnalyticsHandler(analyticsHandler)
  }

  fun setAnalyticsHandler(analyticsHandler: IAnalyticsHandler) {
    this.analyticsHandler = analyticsHandler
  }

  fun launchAR() {
    if (integrationConfig == null) {
      throw Exception("SDK not set up")
    }
    if (analyticsHandler == null) {
      throw Exception("Analytics Handler not set up")
    }
    val intent = Intent(appContext, HolomojiActivity::class.java)
    // appContext always holds an application context, which is not an Activity, so the new-task
    // flag is always added, as starting an activity from a non-Activity context requires.
    if (appContext !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    appContext.startActivity(intent)
  }
}
