/*
 * Main screen constants: a permission request code, a 10,000 ms in-venue check interval and a
 * 3-second retry delay.
 */
package co.ix.vzmve.screen.main

const val REQUEST_PERMISSIONS = 1
const val IS_IN_VENUE_UPDATE_INTERVAL_MILLIS = 10 * 1000L
const val RETRY_INTERVAL_SECONDS = 3L
