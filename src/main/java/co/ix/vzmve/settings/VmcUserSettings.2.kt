package co.ix.vzmve.settings

import co.ix.vzmve.model.Platform

import java.util.concurrent.TimeUnit

/**
 * The ordinal is what gets stored, so reordering Platform constants changes what already-saved
 * values mean.
 */
internal val DEFAULT_BE_PLATFORM = Platform.VERIZON.ordinal
/**
 * 5 minutes = 300000 ms.
 */
internal val DEFAULT_REQUEST_PERMISSION_INTERVAL_MILLIS = TimeUnit.MINUTES.toMillis(5)

/**
 * Renaming this file name leaves every previously saved setting unread.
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

/**
 * The stored key differs from the constant name; changing the string orphans existing saved
 * values.
 */
private const val IS_VIDEO_CONFIG_DIALOG_SHOWN = "IS_SHOWN_VIDEO_CONFIG_DIALOG"
private const val DEFAULT_IS_VIDEO_CONFIG_DIALOG_SHOWN = false

private const val IS_CARRIER_CHECKING_ENABLED = "IS_CARRIER_CHECKING_ENABLED"
private const val IS_IN_VENUE = "IS_IN_VENUE"
private const val DEFAULT_IS_IN_VENUE = true

/**
 * Public keys are read outside this file, so their strings must stay stable too.
 */
const val CUSTOM_LIVE_PORTAL_URL = "CUSTOM_LIVE_PORTAL_URL"

private const val IS_PORTAL_ENABLED = "IS_PORTAL_ENABLED"
private const val IS_QUALITY_LABEL_ENABLED = "IS_QUALITY_LABEL_ENABLED"

const val BITRATE_LIMITATIONS = "BITRATE_LIMITATIONS"

private const val AUTHENTICATION_TOKEN = "AUTHENTICATION_TOKEN"

private const val PHENIX_BACKEND_URL = "PHENIX_BACKEND_URL"

/**
 * The stored key is "IS_REPLAY_DEFAULT", not the constant name; keep it so saved values still
 * load.
 */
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

private const val SESSION_ID_ONE_SECTION_LENGTH = 14
private const val SESSION_ID_TWO_SECTION_LENGTH = 12
