/*
 * Resolves a device identifier lazily inside a Single. It prefers the ID already stored in
 * VmcUserSettings, then the Google Play services advertising ID, then a locally generated random
 * ID. Any newly resolved ID is saved back, so later calls return the stored value. No scheduler is
 * set here, so the lookup runs on whatever thread subscribes.
 */
package co.ix.vzmve.repository

import android.content.Context
import android.os.Build
import co.ix.vzmve.settings.VmcUserSettings
import co.ix.vzmve.util.CryptoUtils
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import io.reactivex.Single
import timber.log.Timber

/**
 * Length of the middle random segment of a generated ID.
 */
private const val ID_RANDOM_STR_LENGTH = 11

class IdentifierRepository(private val userSettings: VmcUserSettings) {

    fun deviceId(context: Context): Single<String> {
        return Single.fromCallable {
            Timber.d("Loading device ID")

            var deviceId: String? = userSettings.deviceId

            // A stored ID always wins. Otherwise the advertising ID is used when Play services is
            // available, and a random ID is generated if that lookup throws or returns no ID.
            val loadDeviceId = when {
                !deviceId.isNullOrEmpty() -> deviceId
                GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(
                    context) == ConnectionResult.SUCCESS -> try {
                    val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
                    adInfo.id ?: generateDeviceId()
                } catch (e: Exception) {
                    Timber.e(e)
                    generateDeviceId()
                }

                else -> generateDeviceId()
            }

            if (loadDeviceId != null) {
                Timber.d("Device ID is loaded: $loadDeviceId")
                // Saves only when the resolved ID differs from the stored one, so an ID that came
                // from settings is not rewritten.
                if (deviceId != loadDeviceId) {
                    deviceId = loadDeviceId
                    Timber.d("Set device ID: $deviceId")
                    userSettings.saveDeviceId(deviceId)
                }
            }

            loadDeviceId
        }
    }

    /**
     * Joins four parts with dashes: a random string as long as Build.MODEL, an 11-character random
     * string, the current epoch milliseconds, and a random string as long as Build.MANUFACTURER.
     * For example, a model name of length 7 gives a 7-character first part.
     */
    private fun generateDeviceId(): String {
        return "${CryptoUtils.getRandomString(Build.MODEL.length)}-" +
                "${CryptoUtils.getRandomString(ID_RANDOM_STR_LENGTH)}-" +
                "${System.currentTimeMillis()}-" +
                CryptoUtils.getRandomString(Build.MANUFACTURER.length)
    }
}
