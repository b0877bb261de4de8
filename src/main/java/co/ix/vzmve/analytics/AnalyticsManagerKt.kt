/*
 * Format string with three slots for logging a tracked event.
 */
@file:JvmName("AnalyticsManagerKt")

package co.ix.vzmve.analytics

const val EVENT_LOGGING_TEMPLATE = "Event tracked: %s %s %s"
