/*
 * Wraps the platform LocationManager in an RxJava Observable of Location. Each subscription builds
 * a listener bound to its own emitter, first emits a cached location from the network or passive
 * provider, then registers that listener for periodic updates on whichever of those two providers
 * the manager lists. The listener is unregistered through the emitter's cancellable and again in
 * doOnDispose through the shared field. Errors other than SecurityException resubscribe at most
 * twice, since RxJava counts retries from 1.
 */
package co.ix.vzmve.location

import android.annotation.SuppressLint
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle

import io.reactivex.Observable
import io.reactivex.ObservableEmitter

class AndroidLocationService(private val locationManager: LocationManager) {

    /**
     * Overwritten by every subscription, so doOnDispose only removes the listener of the latest
     * one.
     */
    private var locationCallback: AndroidLocationListener? = null

    @SuppressLint("MissingPermission")
    fun requestLocationUpdates(interval: Long): Observable<Location> {
        return Observable.create<Location> { emitter ->
            val locationListener = AndroidLocationListener(emitter)
            locationCallback = locationListener
            // The cancellable runs when the emitter is disposed or terminates with onError, so a
            // failed attempt unregisters before any retry subscribes again.
            emitter.setCancellable { locationManager.removeUpdates(locationListener) }

            try {
                // Listing the known providers lets the update requests below skip a provider the
                // device does not have.
                val activeProviders = locationManager.allProviders

                //first, emit the last known location
                fetchLastKnowLocation(arrayOf(LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER), emitter)
                // An attempt that already failed registers no listener, as its cancellable has run.
                if (emitter.isDisposed) return@create

                //second, request updates from the available providers
                requestLocationUpdates(LocationManager.NETWORK_PROVIDER, activeProviders, interval, locationListener)
                requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, activeProviders, interval, locationListener)

            } catch (t: Exception) {
                // After disposal onError would not reach the subscriber, so the exception is
                // dropped instead.
                if (!emitter.isDisposed) {
                    emitter.onError(t)
                }
            }

        }.doOnDispose {
            // Runs only on downstream disposal; removing a listener already removed by the
            // cancellable is repeated harmlessly here.
            locationCallback?.let {
                locationManager.removeUpdates(it)
            }
        }.retry { times, e ->
            times < 3 && e !is SecurityException
        }
    }

    @SuppressLint("MissingPermission")
    private fun fetchLastKnowLocation(providerNames: Array<String>, emitter: ObservableEmitter<Location>) {
        // The first provider with a cached fix wins, so a network location is preferred over a
        // passive one.
        for (provider in providerNames) {
            val bestKnownLocation = locationManager.getLastKnownLocation(provider)

            if (bestKnownLocation != null) {
                if (!emitter.isDisposed) {
                    emitter.onNext(bestKnownLocation)
                }

                return
            }
        }

        // An error here ends this attempt, and retry then resubscribes up to the limit.
        if (!emitter.isDisposed) {
            emitter.onError(IllegalStateException("Couldn't get last known location!"))
        }
    }

    @SuppressLint("MissingPermission")
    private fun requestLocationUpdates(provider: String,
                                       activeProviders: List<String>,
                                       interval: Long,
                                       locationListener: AndroidLocationListener) {
        if (activeProviders.contains(provider)) {
            // A minimum distance of 0 means updates are throttled only by the interval in
            // milliseconds.
            locationManager.requestLocationUpdates(provider, interval, 0f, locationListener)
        }
    }

    inner class AndroidLocationListener(private val emitter: ObservableEmitter<Location>) : LocationListener {

        override fun onLocationChanged(location: Location) {
            if (!emitter.isDisposed) {
                emitter.onNext(location)
            }
        }

        /**
         * Status and provider toggles are ignored, so a disabled provider produces no error.
         */
        override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {
        }

        override fun onProviderEnabled(provider: String) {
        }

        override fun onProviderDisabled(provider: String) {
        }

    }

}
