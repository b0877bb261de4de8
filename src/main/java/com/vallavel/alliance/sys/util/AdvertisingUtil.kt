/*
 * Fetches the device advertising id from Google Play services off the main thread and publishes it
 * to the app store as an AdvertisingIdUpdated action. A single instance is kept in the companion.
 * init sets it explicitly, and get creates it from CoreModule.appContext if init was never called.
 */
package com.vallavel.alliance.sys.util

import android.content.Context
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.redux.actions.AdvertisingIdUpdated
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import java.io.IOException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import timber.log.Timber

class AdvertisingUtil private constructor(c: Context) {
    /**
     * Only the application context is kept, so the singleton never holds on to an Activity.
     */
    private val mAppContext: Context = c.applicationContext

    companion object {
        private var instance: AdvertisingUtil? = null

        @JvmStatic
        fun init(c: Context) {
            // Replaces any existing instance, including one that get created earlier.
            instance = AdvertisingUtil(c.applicationContext)
        }

        @JvmStatic
        fun get(): AdvertisingUtil {
            if (instance == null) {
                instance = AdvertisingUtil(
                    CoreModule.appContext
                )
            }
            return instance!!
        }
    }

    fun updateAdvertisingId() {
        // getAdvertisingIdInfo blocks and throws IllegalStateException on the main thread, so the
        // work runs in a GlobalScope coroutine on the default dispatcher.
        GlobalScope.launch {
            var adInfo: AdvertisingIdClient.Info?
            try {
                adInfo = AdvertisingIdClient.getAdvertisingIdInfo(mAppContext.applicationContext)
                // The dispatch happens only on success. Each failure below is logged, and no
                // action is sent.
                CoreModule.mainStore.dispatch(AdvertisingIdUpdated(adId = adInfo.id))
            } catch (e: IOException) {
                Timber.w("There was an issue getting advertising id due to an io exception")
                Timber.w(e)
            } catch (e: IllegalStateException) {
                Timber.w("An IllegalStateException caused an issue getting the ad id")
                Timber.w(e)
            } catch (e: GooglePlayServicesNotAvailableException) {
                // Google Play services is not available entirely.
                Timber.w("Unable to retrieve ad id - Google Play Services Unavailable")
                Timber.w(e)
            } catch (e: GooglePlayServicesRepairableException) {
                // Encountered a recoverable error connecting to Google Play services.
                Timber.w("There was an issue getting advertising id due to Google Play Services")
                Timber.w(e)
            }
        }
    }

}
