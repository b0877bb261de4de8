/*
 * Decides whether the user is in a venue and keeps that answer in user settings. When venue
 * geolocation is disabled, the stored setting is returned at once. Otherwise the latest device
 * location is combined with bootstrap data fetched after the device id, and the result is written
 * back to settings and returned as a UserLocationStatus. Any failure becomes a status that carries
 * the error and the stored setting. Permission is checked first and requested only through the
 * RxPermissions passed to init, so that call has to come before a check can ask the user.
 */
package co.ix.vzmve.location

import android.content.Context
import android.location.Location

import co.ix.vzmve.extension.checkIsInVenue
import co.ix.vzmve.model.UserLocationStatus
import co.ix.vzmve.repository.IdentifierRepository
import co.ix.vzmve.repository.bootstrap.BootstrapProvider
import co.ix.vzmve.settings.VmcUserSettings

import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Observables
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class VzmveLocationManager(
        private val context: Context,
        private val locationProvider: VzmveLocationProvider,
        private val identifierRepository: IdentifierRepository,
        private val bootstrapProvider: BootstrapProvider,
        private val userSettings: VmcUserSettings) {

    /**
     * Stays null until init; without it a missing permission is never requested and the check ends
     * in the permission error.
     */
    private var rxPermissions: RxPermissions? = null

    fun init(rxPermissions: RxPermissions) {
        this.rxPermissions = rxPermissions
    }

    fun checkIsInVenue(gameKey: String, product: String, platform: String): Observable<UserLocationStatus> {
        return if (userSettings.isVenueGeoLocationEnabled) {
            Timber.d("`isInVenue` geolocation checking is enabled. Checking...")

            Observables.combineLatest(
                    provideLocation(),
                    identifierRepository.deviceId(context).subscribeOn(Schedulers.io()).flatMap {
                        bootstrapProvider.getBootstrap(gameKey, product, platform)
                    }.toObservable()
                    ) { geoLocation, bootstrap ->

                val userIsInVenue = userSettings.isInVenue
                // A null result, from a bootstrap with no location or from the check itself, falls
                // back to the stored setting.
                val isInVenueGeoLocation = bootstrap.location?.checkIsInVenue(geoLocation)

                // if geocheck gave no result, keep the user setting
                val isInVenue: Boolean = isInVenueGeoLocation ?: userIsInVenue

                Timber.d("Checking is completed.isInVenueUserSettings=$userIsInVenue isInVenueGeoLocation=$isInVenueGeoLocation")

                // Settings are written only on a change; with a setting of false and a geolocation
                // result of true, the setting becomes true.
                if (isInVenue != userSettings.isInVenue) {
                    userSettings.isInVenue = isInVenue
                }

                // The first field holds the setting read before any write, so in that example it
                // is still false.
                UserLocationStatus(userIsInVenue, isInVenueGeoLocation, geoLocation.isFromMockProvider, null)
            }
                    .doOnError {
                        // Read after any write made by the combiner for earlier values.
                        val userIsInVenue = userSettings.isInVenue
                        Timber.d("Checking error ${it.message} isInVenueUserSettings=$userIsInVenue")
                    }.onErrorReturn {
                        // on error return user setting value
                        UserLocationStatus(userSettings.isInVenue, false, false, it)
                    }
        } else {
            // geolocation checking is disabled. return user venue settings.
            val isInVenue = userSettings.isInVenue
            Timber.d("`isInVenue` geolocation checking is disabled. `isInVenue` value is $isInVenue")
            // Geolocation is null to show no check ran.
            Observable.just(UserLocationStatus(isInVenue, null, false, null))
        }
    }

    private fun provideLocation(): Observable<Location> {
        // Permission is read when provideLocation is called, not at subscription, because just
        // takes a value already computed.
        return Observable.just(locationProvider.isLocationPermissionsGranted())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .switchMap {
                    if (it) {
                        //If permissions are granted, return Observable.just(true)
                        Observable.just(true)
                    } else {
                        // Without RxPermissions the false value passes on and becomes the error
                        // below.
                        rxPermissions?.let { permission ->
                            locationProvider.requestLocationPermissions(permission)
                        } ?: run {
                            Timber.d("RX Permissions aren't provided to in Location Manager")
                            Observable.just(it)
                        }
                    }
                }.switchMap {
                    if (it) {
                        Timber.d("Location permission is granted")
                        // The single last known location means combineLatest emits once per
                        // bootstrap value.
                        locationProvider.lastKnownLocation().toObservable()
                    } else {
                        Timber.d("Location permission isn't granted")
                        Observable.error(IllegalStateException("Location permission isn't granted"))
                    }
                }
    }
}
