/*
 * Maps network categories to a display name and an analytics label.
 */
package com.pelvatix.model

enum class NetworkType(
    val networkName: String,
    val analyticsNetworkType: String
) {
    WIFI("Wi-Fi", "wi-fi"),
    MOBILE_OLD("2G", "2G"),
    MOBILE_3G("3G", "3G"),
    MOBILE_LTE("4G", "LTE"),
    MOBILE_5G("5G", "5G"),
    UNKNOWN("Unknown", "unknown"),
    /**
     * Reports the same analytics label as UNKNOWN.
     */
    NO_NETWORK("No network", "unknown")
}
