/*
 * Stores SDK settings and feature flags in one private SharedPreferences file. Each property reads
 * its key on every access and writes with apply(), and reads fall back to a default for each key,
 * so a flag or time that was never saved still has a defined value. Times use EMPTY_TIME to mean
 * unset. Bitrate limits are saved as Gson JSON and rebuilt into a default Bitrates when nothing
 * usable is stored. Saved permission-request times hold back repeat prompts for a fixed
 * five-minute interval, and a random session id is built once per instance.
 */
package co.ix.vzmve.settings

import android.content.Context
import android.content.SharedPreferences
import co.ix.vzmve.model.Platform
import co.ix.vzmve.model.bootstrap.bitrate.Bitrates
import co.ix.vzmve.model.bootstrap.bitrate.SectionBitrate
import co.ix.vzmve.util.CryptoUtils
import com.google.gson.Gson
import com.pelvatix.extension.isPermissionGranted
import com.pelvatix.extension.isPermissionsGranted
import java.util.concurrent.TimeUnit

/**
 * Ordinal of a fixed Platform constant, used as the default when no platform is stored, so
 * reordering the enum changes which platform an unset install reads.
 */
internal val DEFAULT_BE_PLATFORM = Platform.VERIZON.ordinal
/**
 * Minimum wait between permission prompts: 5 minutes, or 300,000 ms, checked by
 * isRequestPermissionTimeoutCompleted.
 */
internal val DEFAULT_REQUEST_PERMISSION_INTERVAL_MILLIS = TimeUnit.MINUTES.toMillis(5)

/**
 * These file-level keys hold the same strings as the companion's keys. Inside VmcUserSettings the
 * companion constants with the same names are resolved first, and either set reaches the same
 * preference entries.
 */
private const val PREFERENCES_NAME = "LGG_SETTINGS_PREFS"
private const val BE_PLATFORM = "BE_PLATFORM"
private const val DEVICE_ID = "DEVICE_ID"

private const val IS_TERMS_ACCEPTED = "IS_TERMS_ACCEPTED"
private const val DEFAULT_IS_TERMS_ACCEPTED = false

private const val IS_DATA_SIMULATION = "IS_DATA_SIMULATION"
private const val DEFAULT_IS_DATA_SIMULATION = false

private const val IS_CHECKING_VERIZON_5G_DEVICE = "IS_CHECKING_VERIZON_5G_DEVICE"

private const val IS_VERIZON_FORCED = "IS_VERIZON_FORCED"

private const val IS_TAKING_SCREENSHOTS_ENABLED = "IS_TAKING_SCREENSHOTS_ENABLED"

private const val IS_VIDEO_CONFIG_DIALOG_SHOWN = "IS_SHOWN_VIDEO_CONFIG_DIALOG"
private const val DEFAULT_IS_VIDEO_CONFIG_DIALOG_SHOWN = false

private const val IS_CARRIER_CHECKING_ENABLED = "IS_CARRIER_CHECKING_ENABLED"
private const val IS_IN_VENUE = "IS_IN_VENUE"
private const val DEFAULT_IS_IN_VENUE = true

/**
 * Public key constants are visible outside this file and match the strings VmcUserSettings reads
 * and writes.
 */
const val CUSTOM_LIVE_PORTAL_URL = "CUSTOM_LIVE_PORTAL_URL"

private const val IS_PORTAL_ENABLED = "IS_PORTAL_ENABLED"
private const val IS_QUALITY_LABEL_ENABLED = "IS_QUALITY_LABEL_ENABLED"

const val BITRATE_LIMITATIONS = "BITRATE_LIMITATIONS"

private const val AUTHENTICATION_TOKEN = "AUTHENTICATION_TOKEN"

private const val PHENIX_BACKEND_URL = "PHENIX_BACKEND_URL"

private const val IS_REPLAY_DURATION_LONG = "IS_REPLAY_DEFAULT"

const val FULL_SCREEN_TOOLTIP_LAST_TIME_SHOWN = "FULL_SCREEN_TOOLTIP_LAST_TIME_SHOWN"

private const val IS_CUSTOM_LIVE_PORTAL_ASSET_ENABLED = "IS_CUSTOM_LIVE_PORTAL_ASSET_ENABLED"
private const val DEFAULT_IS_CUSTOM_LIVE_PORTAL_ASSET_ENABLED = false

private const val IS_CUSTOM_VOD_PORTAL_ASSET_ENABLED = "IS_CUSTOM_VOD_PORTAL_ASSET_ENABLED"
private const val DEFAULT_IS_CUSTOM_VOD_PORTAL_ASSET_ENABLED = false

private const val IS_VENUE_GEO_LOCATION_ENABLED = "IS_VENUE_GEO_LOCATION_ENABLED"
private const val DEFAULT_IS_VENUE_GEO_LOCATION_ENABLED = true

private const val IS_MOCKING_REPLAY_TIME_ENABLED = "IS_MOCKING_REPLAY_TIME_ENABLED"
private const val DEFAULT_IS_MOCKING_REPLAY_TIME_ENABLED = false

const val IS_CHECK_SPOOFING_LOCATION_ENABLED = "IS_CHECK_SPOOFING_LOCATION_ENABLED"

const val REQUESTING_LOCATION_PERMISSION_TIME = "REQUESTING_LOCATION_PERMISSION_TIME"
const val REQUESTING_EXTRA_NETWORK_PERMISSIONS_TIME = "REQUESTING_EXTRA_NETWORK_PERMISSIONS_TIME"

const val SESSION_START_TIME = "SESSION_START_TIME"

/**
 * Lengths of the two random parts of the session id; appSessionId passes the same values, 14 and
 * 12, as literals.
 */
private const val SESSION_ID_ONE_SECTION_LENGTH = 14
private const val SESSION_ID_TWO_SECTION_LENGTH = 12

/**
 * There is no cached copy of any value, so each getter sees the latest apply() from this process
 * right away. Within one component there is one instance.
 */
class VmcUserSettings(val context: Context) {

    companion object {

        /**
         * Marks a time that was never set or was cleared; the permission check treats it as never
         * asked.
         */
        const val EMPTY_TIME = -1L
        /**
         * Marks a bandwidth limit with no cap; it is the default for the hero and fullscreen
         * limits.
         */
        const val BANDWIDTH_UNLIMITED = -1L
        const val PLATFORM_NAME = "Android"

        private const val CUSTOM_LIVE_PORTAL_URL = "CUSTOM_LIVE_PORTAL_URL"
        const val CONTENT_API_BASE_URL = "CONTENT_API_BASE_URL"
        private const val IS_DATA_SIMULATION = "IS_DATA_SIMULATION"
        const val GAME_KEY = "GAME_KEY"
        const val PRODUCT = "PRODUCT"
        private const val PHENIX_BACKEND_URL = "PHENIX_BACKEND_URL"
        private const val IS_CARRIER_CHECKING_ENABLED = "IS_CARRIER_CHECKING_ENABLED"
        private const val IS_TERMS_ACCEPTED = "IS_TERMS_ACCEPTED"
        private const val IS_CHECKING_VERIZON_5G_DEVICE = "IS_CHECKING_VERIZON_5G_DEVICE"
        private const val IS_VERIZON_FORCED = "IS_VERIZON_FORCED"
        private const val IS_VIDEO_CONFIG_DIALOG_SHOWN = "IS_SHOWN_VIDEO_CONFIG_DIALOG"
        private const val IS_VENUE_GEO_LOCATION_ENABLED = "IS_VENUE_GEO_LOCATION_ENABLED"
        private const val IS_IN_VENUE = "IS_IN_VENUE"
        private const val IS_QUALITY_LABEL_ENABLED = "IS_QUALITY_LABEL_ENABLED"
        private const val IS_CUSTOM_LIVE_PORTAL_ASSET_ENABLED =
            "IS_CUSTOM_LIVE_PORTAL_ASSET_ENABLED"
        private const val IS_CUSTOM_VOD_PORTAL_ASSET_ENABLED =
            "IS_CUSTOM_VOD_PORTAL_ASSET_ENABLED"
        private const val LOCAL_PREFS_FILE = "LGG_SETTINGS_PREFS"
        private const val DEVICE_ID = "DEVICE_ID"
        private const val PHENIX_ENVIRONMENT = "BE_PLATFORM"
        private const val AUTHENTICATION_TOKEN = "AUTHENTICATION_TOKEN"
        private const val IS_PORTAL_ENABLED = "IS_PORTAL_ENABLED"
        private const val IS_TAKING_SCREENSHOTS_ENABLED = "IS_TAKING_SCREENSHOTS_ENABLED"
        private const val IS_MOCKING_REPLAY_TIME_ENABLED = "IS_MOCKING_REPLAY_TIME_ENABLED"
        private const val REQUESTING_LOCATION_PERMISSION_TIME =
            "REQUESTING_LOCATION_PERMISSION_TIME"
        private const val REQUESTING_EXTRA_NETWORK_PERMISSIONS_TIME =
            "REQUESTING_EXTRA_NETWORK_PERMISSIONS_TIME"
        private const val IS_REPLAY_DEFAULT = "IS_REPLAY_DEFAULT"

        private const val SESSION_START_TIME = "SESSION_START_TIME"

        private const val IS_CHECK_SPOOFING_LOCATION_ENABLED = "IS_CHECK_SPOOFING_LOCATION_ENABLED"
        private const val BITRATE_LIMITATIONS = "BITRATE_LIMITATIONS"

        /**
         * Returned by contentApiBaseUrl whenever no URL has been stored.
         */
        private const val DEFAULT_CONTENT_API_BASE_URL = "https://api.content.example/content/"

        /**
         * Used for the last two values of every SectionBitrate in the default bitrate set.
         */
        const val LIMITED_CARRIER_BITRATE = 1_000_000L
        const val DEFAULT_IS_ALLOWED_ALL_CARRIERS = false
        const val DEFAULT_IS_GAME_CLOCK_ENABLED = false
        const val DEFAULT_IS_SUPERFAN_GAME = false

        private const val FULL_SCREEN_TOOLTIP_LAST_TIME_SHOWN = "FULL_SCREEN_TOOLTIP_LAST_TIME_SHOWN"

        /**
         * Default limits: thumbnails 400,000 and replays 3,000,000; the background default reuses
         * the thumbnails value.
         */
        const val DEFAULT_THUMBNAILS_BANDWIDTH_LIMIT_BPS = 400_000L
        const val DEFAULT_REPLAYS_BANDWIDTH_LIMIT_BPS = 3_000_000L
        val DEFAULT_HERO_BANDWIDTH_LIMIT_BPS = BANDWIDTH_UNLIMITED
        val DEFAULT_FULLSCREEN_BANDWIDTH_LIMIT_BPS = BANDWIDTH_UNLIMITED

        const val DEFAULT_BACKGROUND_BANDWIDTH_LIMIT_BPS = DEFAULT_THUMBNAILS_BANDWIDTH_LIMIT_BPS
        const val DEFAULT_IS_COMPETITOR_WIFI_POP_UP_ENABLED = false
        const val DEFAULT_IS_PORTAL_ENABLED = false
        const val DEFAULT_IS_IN_VENUE_ON_CHECKING_ERROR = false
    }

    /**
     * Every property below shares this one file. MODE_PRIVATE restricts the file to this app's
     * user id.
     */
    private val preferences = context.getSharedPreferences(LOCAL_PREFS_FILE, Context.MODE_PRIVATE)

    /**
     * Null means unset. Setting null removes the key, because Editor.putString with a null value
     * acts as remove.
     */
    var backendUrl: String? //BackendUrl
        get() = preferences.getString(PHENIX_BACKEND_URL, null)
        set(url) {
            preferences.edit().putString(PHENIX_BACKEND_URL, url).apply()
        }

    /**
     * Read-only here; the value is written through setGameKey below, which takes only a non-null
     * string.
     */
    val gameKey: String?
        get() = preferences.getString(GAME_KEY, null)

    val product: String?
        get() = preferences.getString(PRODUCT, null)

    fun setGameKey(gameKey: String) {
        preferences.edit().putString(GAME_KEY, gameKey).apply()
    }

    fun setProduct(product: String) {
        preferences.edit().putString(PRODUCT, product).apply()
    }

    /**
     * The getter returns null only when nothing was ever written. The setter stores an empty
     * string for null, so after a clear, callers get an empty string, not null.
     */
    var customLivePortalUrl: String?
        get() = preferences.getString(CUSTOM_LIVE_PORTAL_URL, null)
        set(customLivePortalUrl) {
            preferences
                .edit()
                .putString(
                    CUSTOM_LIVE_PORTAL_URL,
                    customLivePortalUrl ?: ""
                )
                .apply()
        }

    /**
     * getString already falls back to the default; the elvis handles the nullable platform type so
     * this property stays non-null.
     */
    var contentApiBaseUrl: String
        get() = preferences.getString(CONTENT_API_BASE_URL, DEFAULT_CONTENT_API_BASE_URL) ?: DEFAULT_CONTENT_API_BASE_URL
        set(contentApiBaseUrl) {
            preferences
                .edit()
                .putString(CONTENT_API_BASE_URL, contentApiBaseUrl)
                .apply()
        }

    /**
     * Setting null removes the entry, so the getter returns null again.
     */
    var authenticationToken: String?
        get() = preferences.getString(AUTHENTICATION_TOKEN, null)
        set(accessToken) {
            preferences.edit().putString(AUTHENTICATION_TOKEN, accessToken).apply()
        }

    var isVideoConfigDialogShown: Boolean
        get() = preferences.getBoolean(IS_VIDEO_CONFIG_DIALOG_SHOWN, false)
        /**
         * JvmName keeps the Java setter as setIsVideoConfigDialogShown; for an is-prefixed
         * property Kotlin would otherwise emit setVideoConfigDialogShown.
         */
        @JvmName("setIsVideoConfigDialogShown")
        set(isShown) {
            preferences.edit().putBoolean(IS_VIDEO_CONFIG_DIALOG_SHOWN, isShown).apply()
        }

    val isTermsOfUseAccepted: Boolean
        get() = preferences.getBoolean(IS_TERMS_ACCEPTED, false)

    /**
     * Terms acceptance can only be changed through this method, because the property has no
     * setter.
     */
    fun saveIsTermsOfUseAccepted(isTermsOfUseAccepted: Boolean) {
        preferences.edit().putBoolean(IS_TERMS_ACCEPTED, isTermsOfUseAccepted).apply()
    }

    /**
     * Defaults to true when never saved.
     */
    var isVenueGeoLocationEnabled: Boolean
        get() = preferences.getBoolean(IS_VENUE_GEO_LOCATION_ENABLED, true)
        @JvmName("setIsVenueGeoLocationEnabled")
        set(isVenueGeoLocationEnabled) {
            preferences
                .edit()
                .putBoolean(IS_VENUE_GEO_LOCATION_ENABLED, isVenueGeoLocationEnabled)
                .apply()
        }

    /**
     * Defaults to true, so the device counts as in the venue until false is stored.
     */
    var isInVenue: Boolean
        get() = preferences.getBoolean(IS_IN_VENUE, true)
        @JvmName("setIsInVenue")
        set(isInVenue) {
            preferences.edit().putBoolean(IS_IN_VENUE, isInVenue).apply()
        }

    /**
     * Stores the enum ordinal. Reading indexes values() with it, so a stored number outside the
     * enum's range throws ArrayIndexOutOfBoundsException, and reordering the enum maps saved
     * values to other constants.
     */
    var platform: Platform
        get() = Platform.values()[preferences.getInt(PHENIX_ENVIRONMENT, DEFAULT_BE_PLATFORM)]
        set(platform) {
            preferences.edit().putInt(PHENIX_ENVIRONMENT, platform.ordinal).apply()
        }

    var isCustomLivePortalAssetEnabled: Boolean
        /**
         * Both accessors are renamed so Java sees getIsCustomLivePortalAssetEnabled and
         * setIsCustomLivePortalAssetEnabled instead of the default isCustomLivePortalAssetEnabled
         * and setCustomLivePortalAssetEnabled.
         */
        @JvmName("getIsCustomLivePortalAssetEnabled")
        get() = preferences.getBoolean(IS_CUSTOM_LIVE_PORTAL_ASSET_ENABLED, false)
        @JvmName("setIsCustomLivePortalAssetEnabled")
        set(isCustomLivePortalAssetEnabled) {
            preferences
                .edit()
                .putBoolean(
                    IS_CUSTOM_LIVE_PORTAL_ASSET_ENABLED,
                    isCustomLivePortalAssetEnabled
                )
                .apply()
        }

    var isCustomVodPortalAssetEnabled: Boolean
        @JvmName("getIsCustomVodPortalAssetEnabled")
        get() = preferences.getBoolean(IS_CUSTOM_VOD_PORTAL_ASSET_ENABLED, false)
        @JvmName("setIsCustomVodPortalAssetEnabled")
        set(isCustomVodPortalAssetEnabled) {
            preferences
                .edit()
                .putBoolean(IS_CUSTOM_VOD_PORTAL_ASSET_ENABLED, isCustomVodPortalAssetEnabled)
                .apply()
        }

    /**
     * Read-only; saveIsDataSimulation is the writer, and the value defaults to false.
     */
    val isDataSimulation: Boolean
        get() = preferences.getBoolean(IS_DATA_SIMULATION, false)

    fun saveIsDataSimulation(isDataSimulation: Boolean) {
        preferences.edit().putBoolean(IS_DATA_SIMULATION, isDataSimulation).apply()
    }

    fun saveIsCheckingVerizon5GDeviceEnabled(isCheckingVerizon5GDeviceEnabled: Boolean) {
        preferences
            .edit()
            .putBoolean(
                IS_CHECKING_VERIZON_5G_DEVICE,
                isCheckingVerizon5GDeviceEnabled
            )
            .apply()
    }

    /**
     * Defaults to false until saveIsCheckingVerizon5GDeviceEnabled stores a value.
     */
    val isCheckingVerizon5GDeviceEnabled: Boolean
        get() = preferences.getBoolean(IS_CHECKING_VERIZON_5G_DEVICE, false)

    fun saveIsCarrierCheckingEnabled(isCarrierCheckingEnabled: Boolean) {
        preferences
            .edit()
            .putBoolean(
                IS_CARRIER_CHECKING_ENABLED,
                isCarrierCheckingEnabled
            )
            .apply()
    }

    val isCarrierCheckingEnabled: Boolean
        get() = preferences.getBoolean(IS_CARRIER_CHECKING_ENABLED, false)

    fun saveIsVerizonForced(isVerizonForced: Boolean) {
        preferences
            .edit()
            .putBoolean(IS_VERIZON_FORCED, isVerizonForced)
            .apply()
    }

    /**
     * Unlike the nearby carrier flags, this one defaults to true when never saved.
     */
    val isVerizonForced: Boolean
        get() = preferences.getBoolean(IS_VERIZON_FORCED, true)

    fun saveIsQualityLabelEnabled(isQualityLabelEnabled: Boolean) {
        preferences
            .edit()
            .putBoolean(IS_QUALITY_LABEL_ENABLED, isQualityLabelEnabled)
            .apply()
    }

    val isQualityLabelEnabled: Boolean
        get() = preferences.getBoolean(IS_QUALITY_LABEL_ENABLED, false)

    /**
     * Null until saveDeviceId stores a value.
     */
    val deviceId: String?
        get() = preferences.getString(DEVICE_ID, null)

    fun saveDeviceId(deviceId: String) {
        preferences.edit().putString(DEVICE_ID, deviceId).apply()
    }

    // Generated once per instance: random part, instance hash, creation time, random part
    private val appSessionId: String by lazy {
        // lazy uses synchronized initialization by default, so concurrent first reads still build
        // only one id. The id is never persisted, so each new VmcUserSettings instance gets a
        // different one.
        CryptoUtils.getRandomString(14) + "-" + hashCode() + "-" +
            System.currentTimeMillis() + "-" + CryptoUtils.getRandomString(12)
    }

    val sessionId get() = appSessionId

    val isPortalEnabled: Boolean
        get() = preferences.getBoolean(
            IS_PORTAL_ENABLED,
            DEFAULT_IS_PORTAL_ENABLED
        )

    fun saveIsPortalEnabled(isPortalEnabled: Boolean) {
        preferences.edit().putBoolean(IS_PORTAL_ENABLED, isPortalEnabled).apply()
    }

    var isTakingScreenshotsEnabled: Boolean
        get() = preferences.getBoolean(IS_TAKING_SCREENSHOTS_ENABLED, false)
        @JvmName("setIsTakingScreenshotsEnabled")
        set(isPortalEnabled) {
            preferences.edit().putBoolean(IS_TAKING_SCREENSHOTS_ENABLED, isPortalEnabled).apply()
        }

    var isMockingReplayTimeEnabled: Boolean
        get() = preferences.getBoolean(IS_MOCKING_REPLAY_TIME_ENABLED, false)
        @JvmName("setIsMockingReplayTimeEnabled")
        set(isMockingReplayTimeEnabled) {
            preferences.edit().putBoolean(IS_MOCKING_REPLAY_TIME_ENABLED, isMockingReplayTimeEnabled).apply()
        }

    /**
     * True when no request time is stored or when more than five minutes have passed since the
     * stored time.
     */
    val isRequestingLocationPermissionTimeoutCompleted: Boolean
        get() = isRequestPermissionTimeoutCompleted(preferences.getLong(REQUESTING_LOCATION_PERMISSION_TIME, EMPTY_TIME))

    /**
     * The stored value is compared with System.currentTimeMillis(), so callers must pass a time
     * from that same clock.
     */
    fun setRequestingLocationPermissionTime(timeMillis: Long) =
        preferences.edit().putLong(REQUESTING_LOCATION_PERMISSION_TIME, timeMillis).apply()

    /**
     * Uses its own key, so its five-minute window runs separately from the location permission
     * window.
     */
    val isRequestingExtraNetworkPermissionsTimeoutCompleted: Boolean
        get() = isRequestPermissionTimeoutCompleted(preferences.getLong(REQUESTING_EXTRA_NETWORK_PERMISSIONS_TIME, EMPTY_TIME))

    fun setRequestingExtraNetworkPermissionsTime(timeMillis: Long) =
        preferences.edit().putLong(REQUESTING_EXTRA_NETWORK_PERMISSIONS_TIME, timeMillis).apply()

    /**
     * Written under the IS_REPLAY_DEFAULT key; the matching getter defaults to false.
     */
    fun saveIsReplayDurationLong(isReplayDurationLong: Boolean) {
        preferences
            .edit()
            .putBoolean(IS_REPLAY_DEFAULT, isReplayDurationLong)
            .apply()
    }

    val isReplayDurationLong: Boolean
        get() = preferences.getBoolean(IS_REPLAY_DEFAULT, false)

    /**
     * Returns EMPTY_TIME (-1) until a start time is written; storing EMPTY_TIME brings it back to
     * that unset state.
     */
    var sessionStartTime: Long
        get() = preferences.getLong(SESSION_START_TIME, EMPTY_TIME)
        set(timeMillis) {
            preferences.edit().putLong(SESSION_START_TIME, timeMillis).apply()
        }

    /**
     * Both checks delegate to Context extensions, so holders of the settings object can check
     * permissions without their own Context.
     */
    fun isPermissionsGranted(permissions: Array<String>) = context.isPermissionsGranted(permissions)

    fun isPermissionGranted(permission: String) = context.isPermissionGranted(permission)

    fun getLastTimeFullScreenTooltipShown(): Long =
        preferences.getLong(FULL_SCREEN_TOOLTIP_LAST_TIME_SHOWN, EMPTY_TIME)

    /**
     * Null is stored as EMPTY_TIME, so the getter returns -1 both before any write and after a
     * clear.
     */
    fun setLastTimeFullScreenTooltipShown(timeMillis: Long?) =
        preferences.edit().putLong(FULL_SCREEN_TOOLTIP_LAST_TIME_SHOWN, timeMillis ?: EMPTY_TIME).apply()

    /**
     * Elapsed time minus the 300,000 ms interval must be strictly positive. For example, with
     * 1,000,000 stored, a current time of 1,300,001 gives 1 and returns true, while 1,300,000
     * gives 0 and returns false. EMPTY_TIME also returns true as never asked; for -1 with a real
     * clock the first clause already holds.
     */
    private fun isRequestPermissionTimeoutCompleted(requestingPermissionTimeMillis: Long) =
        (System.currentTimeMillis() - requestingPermissionTimeMillis) - DEFAULT_REQUEST_PERMISSION_INTERVAL_MILLIS > 0 || requestingPermissionTimeMillis == EMPTY_TIME

    /**
     * Defaults to true; JvmName gives Java the setter setIsCheckSpoofingLocationEnabled.
     */
    var isCheckSpoofingLocationEnabled: Boolean //IS_CHECK_SPOOFING_LOCATION_ENABLED
        get() = preferences.getBoolean(IS_CHECK_SPOOFING_LOCATION_ENABLED, true)
        @JvmName("setIsCheckSpoofingLocationEnabled")
        set(isCheckSpoofingLocationEnabled) {
            preferences.edit().putBoolean(IS_CHECK_SPOOFING_LOCATION_ENABLED, isCheckSpoofingLocationEnabled).apply()
        }

    /**
     * Although declared nullable, the getter always returns a Bitrates: a missing entry falls back
     * to a complete default set.
     */
    var bitrateLimitations: Bitrates? //BITRATE_LIMITATIONS
        get() {
            val serializedData = preferences.getString(BITRATE_LIMITATIONS, null)
            // Gson.fromJson returns null for a null or empty string, which selects the default. A
            // malformed stored string makes fromJson throw instead of falling back. The default
            // holds four SectionBitrate values whose first fields are unlimited, unlimited,
            // 400,000 and 400,000, and each is followed by 3,000,000 and two values of 1,000,000.
            return Gson().fromJson(serializedData, Bitrates::class.java) ?: Bitrates(
                SectionBitrate(
                    DEFAULT_HERO_BANDWIDTH_LIMIT_BPS,
                    DEFAULT_REPLAYS_BANDWIDTH_LIMIT_BPS,
                    LIMITED_CARRIER_BITRATE,
                    LIMITED_CARRIER_BITRATE
                ),
                SectionBitrate(
                    DEFAULT_FULLSCREEN_BANDWIDTH_LIMIT_BPS,
                    DEFAULT_REPLAYS_BANDWIDTH_LIMIT_BPS,
                    LIMITED_CARRIER_BITRATE,
                    LIMITED_CARRIER_BITRATE
                ),
                SectionBitrate(
                    DEFAULT_THUMBNAILS_BANDWIDTH_LIMIT_BPS,
                    DEFAULT_REPLAYS_BANDWIDTH_LIMIT_BPS,
                    LIMITED_CARRIER_BITRATE,
                    LIMITED_CARRIER_BITRATE
                ),
                SectionBitrate(
                    DEFAULT_THUMBNAILS_BANDWIDTH_LIMIT_BPS,
                    DEFAULT_REPLAYS_BANDWIDTH_LIMIT_BPS,
                    LIMITED_CARRIER_BITRATE,
                    LIMITED_CARRIER_BITRATE
                )
            )
        }
        set(bitrateLimitations) {
            // Saves the whole Bitrates object as one JSON string. Setting null writes the JSON
            // text null, which the getter parses back to null and replaces with the defaults.
            preferences.edit().putString(BITRATE_LIMITATIONS, Gson().toJson(bitrateLimitations)).apply()
        }
}
