/*
 * Tests whether a user position lies within a venue's circular radius.
 */
package co.ix.vzmve.extension

import android.location.Location
import co.ix.vzmve.model.bootstrap.VenueLocation

private const val LOCATION_ACCURACY = 10f // In meters

fun VenueLocation.checkIsInVenue(userLocation: Location): Boolean {
    val distanceResults = FloatArray(1)
    Location.distanceBetween(
        userLocation.latitude, userLocation.longitude, latitude, longitude, distanceResults
    )
    // Allows 10 m of slack: radius 100 with a measured distance of 105 gives 95, which still
    // counts as inside.
    return radius > distanceResults.first() - LOCATION_ACCURACY
}
