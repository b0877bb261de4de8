/*
 * Gives access to location. It can fetch the last known location through the fused provider and
 * hand it to a callback, or turn coordinates into a postal code with a blocking Geocoder call. The
 * nested classes mirror a geocode response, where results hold geometry, geometry holds a
 * location, and the location holds lat and lng as strings. On GeocodeResults, hasLocation must run
 * before getLocation, because hasLocation records which result to read.
 */
package com.vallavel.alliance.sys.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import androidx.annotation.WorkerThread
import androidx.core.app.ActivityCompat
import com.google.android.gms.location.LocationServices
import java.io.IOException
import java.util.Locale

object GeocodeUtil {

    @SuppressLint("MissingPermission")
    fun getLocation(context: Context, handler: (Location?) -> Unit) {
        // The lookup goes ahead if either permission is granted, and the handler gets null right
        // away only when both are missing.
        if (ActivityCompat.checkSelfPermission(
                context,
                android.Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(
                context,
                android.Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {

            handler(null)
            return
        }

        try {
            // On success the handler runs later, and its location can be null when the device has
            // no last fix. Exceptions thrown while setting up the request call the handler with
            // null straight away.
            LocationServices.getFusedLocationProviderClient(context)
                .lastLocation
                .addOnSuccessListener { location: Location? ->
                    handler(location)
                }
                .addOnFailureListener { e ->
                    e.printStackTrace()
                    handler(null)
                }
        } catch (e: Exception) {
            e.printStackTrace()
            handler(null)
        }
    }

    /**
     * This blocks on I/O, so it must run off the main thread. The parameters take longitude first,
     * but Geocoder receives latitude first.
     */
    @WorkerThread
    @Throws(IOException::class)
    fun getZipcode(context: Context, lng: Double, lat: Double): String {
        val geocoder = Geocoder(context, Locale.getDefault())
        // At most one address is requested, and the postal code comes from the first one.
        val address = geocoder.getFromLocation(lat, lng, 1)
        return address?.firstOrNull()?.postalCode
            ?: throw IOException("No postal code found for the given coordinates")
    }

    class GeocodeResults {
        var results: Array<GeocodeResult>? = null
        /**
         * This is the index of the first result that has a location, set by hasLocation, and it is
         * 0 until then.
         */
        private var locationPosition: Int = 0

        fun hasLocation(): Boolean {
            // The scan runs in array order and stops at the first result whose geometry has a
            // location.
            if (results != null && results!!.isNotEmpty()) {
                for (i in results!!.indices) {
                    val result = results!![i]
                    if (result.hasLocation()) {
                        locationPosition = i
                        return true
                    }
                }
            }

            return false
        }

        fun getLocation(): Location? {
            val result = results!![locationPosition]
            // The new Location has an empty provider name and only latitude and longitude set.
            val location = Location("")
            location.latitude = result.getLocation()!!.getLatitude()
            location.longitude = result.getLocation()!!.getLongitude()
            return location
        }
    }

    class GeocodeResult {
        var geometry: GeocodeGeometry? = null

        fun hasLocation(): Boolean {
            if (geometry != null && geometry!!.location != null) {
                return true
            }

            return false
        }

        fun getLocation(): GeocodeLocation? {
            return geometry!!.location
        }
    }

    class GeocodeGeometry {
        var location: GeocodeLocation? = null
    }

    class GeocodeLocation {
        /**
         * Coordinates are kept as text and parsed on each read, and non-numeric text throws
         * NumberFormatException.
         */
        var lat: String? = null
        var lng: String? = null

        fun getLatitude(): Double {
            return lat!!.toDouble()
        }

        fun getLongitude(): Double {
            return lng!!.toDouble()
        }
    }

    interface OnGeocodedLocationCallback {
        fun onGeocodeSuccess(location: Location)
        fun onGeocodeFailed()
    }
}
