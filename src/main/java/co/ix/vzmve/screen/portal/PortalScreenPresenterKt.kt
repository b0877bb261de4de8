/*
 * Timing and playback constants for the portal presenter. For example, onboarding hides after
 * 3,000 ms and the videos refresh every 15,000 ms.
 */
package co.ix.vzmve.screen.portal

import java.util.concurrent.TimeUnit

internal val HIDING_ONBOARDING_INTERVAL_MILLIS = TimeUnit.SECONDS.toMillis(3L)

private const val UPDATE_PROGRESS_INTERVAL_MILLIS = 150L
private const val RESTARTING_LABEL_UPDATE_INTERVAL_MILLIS = 1000L
private const val RESTARTING_INTERVAL_MILLIS = 5000L

private const val DEFAULT_VOLUME_LEVEL = 0.5f
private const val FEW_VIDEOS_COUNT = 1
internal val DEFAULT_REFRESH_VIDEOS_INTERVAL_MILLIS = TimeUnit.SECONDS.toMillis(15)
