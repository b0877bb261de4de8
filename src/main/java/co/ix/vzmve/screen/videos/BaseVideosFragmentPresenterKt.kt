/*
 * Shared timing and screen-count constants, exposed to Java under one class name.
 */
@file:JvmName("BaseVideosFragmentPresenterKt")

package co.ix.vzmve.screen.videos

private const val OBSERVABLE_TIMER_INTERVAL = 5_000L

private const val SEEK_TO_POS_THRESHOLD_MILLIS = 300L

internal const val IN_STADIUM_NUMBER_OF_SCREENS = 6

internal const val OUT_OF_STADIUM_NUMBER_OF_SCREENS = 4

/**
 * 30 × 60,000 ms = 1,800,000 ms, half an hour.
 */
internal const val TOOLTIP_DISPLAY_INTERVAL_MS = 30 * 60000L

internal const val LIVE_DATA_INITIAL_DELAY = 0L
