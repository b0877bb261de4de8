/*
 * Venue-presence result where a geolocation answer, when known, overrides the user-settings flag.
 */
package co.ix.vzmve.model

data class UserLocationStatus(
    val isInVenueUserSettings: Boolean,
    val isInVenueGeoLocation: Boolean? = null,
    val isLocationFromMockProvider: Boolean = false,
    val error: Throwable? = null
) {
    val isInVenue: Boolean
        get() = isInVenueGeoLocation ?: isInVenueUserSettings
}
