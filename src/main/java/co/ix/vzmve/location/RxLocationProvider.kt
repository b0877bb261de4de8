/*
 * Contract for a location source exposed as RxJava streams plus permission checks; the priority
 * overload defaults its interval to 5000 ms.
 */
package co.ix.vzmve.location

import android.location.Location

import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.Observable
import io.reactivex.Single

interface RxLocationProvider {

    fun observeLocation(): Observable<Location>

    fun observeLocation(
            priority: Int,
            interval: Long = 5000L
    ): Observable<Location>

    fun lastKnownLocation(): Single<Location>

    fun isLocationPermissionsGranted(): Boolean

    /**
     * Emits whether the permission request was granted.
     */
    fun requestLocationPermissions(rxPermissions: RxPermissions): Observable<Boolean>
}
