/*
 * Exposes Play services fused location as an RxJava Observable of Location. Each subscription
 * creates a callback for its emitter, asks for the last location asynchronously, then requests
 * updates on the main looper. The stream can end with an error from a synchronous exception, a
 * failed, incomplete or cancelled request task, or a report that location is unavailable. Errors
 * resubscribe at most twice, except when Play services is missing or permission is denied. As with
 * the platform service, the callback of the latest subscription is kept in a field and removed on
 * disposal.
 */
package co.ix.vzmve.location

import android.annotation.SuppressLint
import android.location.Location
import android.os.Looper

import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.tasks.OnCompleteListener

import io.reactivex.Observable
import io.reactivex.ObservableEmitter

class FusedLocationService(private val fusedLocationProviderClient: FusedLocationProviderClient) {

    /**
     * Holds only the callback of the most recent subscription.
     */
    private var locationCallback: LocationCallback? = null

    fun requestLocationUpdates(priority: Int, interval: Long): Observable<Location> {
        return createLocationObservable(priority, interval)
                .doOnDispose {
                    locationCallback?.let {
                        fusedLocationProviderClient.removeLocationUpdates(it)
                    }
                }.retry { times, e ->
                    times < 3 && e !is GooglePlayServicesNotAvailableException && e !is SecurityException
                }
    }

    @SuppressLint("MissingPermission")
    private fun createLocationObservable(priority: Int, interval: Long): Observable<Location> {

        return Observable.create { emitter ->
            val locationCallback = getLocationListener(emitter)
            this.locationCallback = locationCallback
            // Removing the callback on termination keeps each retry attempt from leaving a
            // registration behind.
            emitter.setCancellable { fusedLocationProviderClient.removeLocationUpdates(locationCallback) }

            val onCompleteListener = getOnCompleteListener(emitter)

            try {
                // The last location arrives asynchronously and may be null; a failed lookup is
                // ignored, and its order relative to the first update is not fixed by this code.
                fusedLocationProviderClient.lastLocation.addOnSuccessListener {
                    if (!emitter.isDisposed && it != null) {
                        emitter.onNext(it)
                    }
                }
                // Passing the main looper makes the callback methods run on the main thread.
                val task = fusedLocationProviderClient.requestLocationUpdates(
                        getLocationRequest(priority, interval),
                        locationCallback,
                        Looper.getMainLooper()
                )

                // On failure both this listener and the failure listener report; the first onError
                // disposes the emitter, so the guard in the other skips it.
                task.addOnCompleteListener(onCompleteListener)
                task.addOnFailureListener {
                    if (!emitter.isDisposed) {
                        emitter.onError(it)
                    }
                }
                // A cancelled task also fails isSuccessful in the complete listener, so whichever
                // listener runs first sets the error message.
                task.addOnCanceledListener {
                    if (!emitter.isDisposed) {
                        emitter.onError(IllegalStateException("Location request was canceled"))
                    }
                }
            } catch (t: Exception) {
                if (!emitter.isDisposed) {
                    emitter.onError(t)
                }
            }
        }
    }

    private fun getLocationListener(emitter: ObservableEmitter<Location>): LocationCallback {
        return object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                if (!emitter.isDisposed) {
                    // Only the newest fix of a batched result is emitted; earlier ones in the same
                    // result are dropped.
                    locationResult?.lastLocation?.let {
                        emitter.onNext(it)
                    }
                }
            }

            override fun onLocationAvailability(locationAvailability: LocationAvailability) {
                if (!emitter.isDisposed) {
                    // Unavailability ends the stream with an error rather than waiting, which
                    // feeds the retry limit.
                    if (!locationAvailability.isLocationAvailable) {
                        emitter.onError(IllegalStateException("isLocationAvailable == false"))
                    }
                }
            }
        }
    }

    private fun getOnCompleteListener(emitter: ObservableEmitter<Location>): OnCompleteListener<Void> {
        return OnCompleteListener {
            if (!emitter.isDisposed) {
                // Falls back to a generic exception when the task failed without one.
                if (!it.isSuccessful || it.exception != null) {
                    emitter.onError(
                            it.exception ?: IllegalStateException("Can't get location from FusedLocationProviderClient")
                    )
                }
            }
        }
    }

    /**
     * The fastest interval caps delivery at one fix per 2000 ms, even if the interval asked for is
     * shorter.
     */
    private fun getLocationRequest(priority: Int, interval: Long): LocationRequest = LocationRequest.create()
            .setPriority(priority)
            .setFastestInterval(2000)
            .setInterval(interval)
            .setSmallestDisplacement(0f)
}
