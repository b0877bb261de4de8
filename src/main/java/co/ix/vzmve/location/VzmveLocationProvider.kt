/*
 * Supplies device locations as RxJava streams. It uses the fused provider from Google Play
 * services when available and switches to the platform LocationManager when Play services are
 * missing or the fused stream errors. One shared stream, built at construction with balanced-power
 * priority and a 5000 ms interval, backs both lastKnownLocation and the no-argument
 * observeLocation; the two-argument observeLocation builds a new stream on each call. Every stream
 * replays its latest location to late subscribers, and refCount ties the underlying updates to
 * whether anyone is subscribed. Permission requests are gated by a timeout flag in user settings,
 * and the request time is saved before the system prompt is shown.
 */
package co.ix.vzmve.location

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Context
import android.location.Location
import android.location.LocationManager
import co.ix.vzmve.settings.VmcUserSettings
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.tbruyelle.rxpermissions2.RxPermissions
import com.pelvatix.extension.isPermissionGranted
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Fine location is the only permission checked and requested here.
 */
const val LOCATION_PERMISSION = ACCESS_FINE_LOCATION
const val LOCATION_INTERVAL_MILLIS = 5000L
const val LOCATION_FASTEST_INTERVAL_MILLIS = 2000L
const val LOCATION_SMALLEST_DISPLACEMENT = 0f
const val LOCATION_RETRY_ATTEMPT = 3

class VzmveLocationProvider(
    private val context: Context,
    private val userSettings: VmcUserSettings
) : RxLocationProvider {

    /**
     * Provide the location services based on device google support services
     */
    private val fusedLocationService =
        FusedLocationService(LocationServices.getFusedLocationProviderClient(context))
    /**
     * Both wrappers are created eagerly, so the platform manager is ready as a fallback even when
     * the fused client is used.
     */
    private val androidLocationService =
        AndroidLocationService(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager)

    /**
     * Initialize the shared location observable in order to we will have only one source of the location
     */
    private val sharedLocationObservable: Observable<Location> =
        createLocationObservable(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY, LOCATION_INTERVAL_MILLIS)

    /**
     * Takes the first item of the shared stream. Because of replay(1), a caller arriving while the
     * stream is active gets the cached fix at once; otherwise it waits for a new one, and an empty
     * completion makes the Single fail with NoSuchElementException.
     */
    override fun lastKnownLocation(): Single<Location> {
        return Single.fromObservable(observeLocation().take(1))
    }

    override fun observeLocation(): Observable<Location> {
        return sharedLocationObservable
    }

    /**
     * Not shared: two calls with the same arguments start two independent update streams.
     */
    override fun observeLocation(priority: Int, intervalMillis: Long): Observable<Location> {
        return createLocationObservable(priority, intervalMillis)
    }

    override fun isLocationPermissionsGranted(): Boolean {
        return context.isPermissionGranted(LOCATION_PERMISSION)
    }

    override fun requestLocationPermissions(rxPermissions: RxPermissions): Observable<Boolean> {
        // The prompt is shown only when the permission is missing and the waiting period has
        // passed; in every other case the current grant state is emitted once, so a denial inside
        // the timeout yields false with no prompt.
        return if (!isLocationPermissionsGranted() && userSettings.isRequestingLocationPermissionTimeoutCompleted) {
            // Saves time the permission was requested
            userSettings.setRequestingLocationPermissionTime(System.currentTimeMillis())
            // The returned stream emits the user's answer to the system dialog.
            rxPermissions.request(LOCATION_PERMISSION)
        } else {
            Observable.just(isLocationPermissionsGranted())
        }
    }

    /**
     * Publish the location observable based on the google api location provider services
     */
    private fun createLocationObservable(priority: Int, intervalMillis: Long): Observable<Location> {
        // Checked on each call, so the shared stream's choice is fixed at construction, while
        // later custom streams re-check.
        val isGooglePlayServicesAvailable =
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) ==
                    ConnectionResult.SUCCESS

        return if (isGooglePlayServicesAvailable) {
            // On any fused error the stream continues with the platform source at the same
            // interval; the priority has no effect on that fallback.
            fusedLocationService.requestLocationUpdates(
                priority,
                intervalMillis
            ).onErrorResumeNext(
                androidLocationService.requestLocationUpdates(intervalMillis)
            )
                .replay(1)
                .refCount()

        } else {
            // Without Play services, priority is ignored and only the interval is used.
            androidLocationService.requestLocationUpdates(intervalMillis)
                .replay(1)
                .refCount()
        }
    }
}
