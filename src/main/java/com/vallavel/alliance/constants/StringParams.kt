/*
 * Shared string constants: literal values, plus keys such as SINGLE_PANE, which AdobeDataActivity
 * uses as a fragment tag.
 */
package com.vallavel.alliance.constants

object StringParams {
    const val EMPTY = ""
    const val TRUE = "true"
    const val FALSE = "false"

    //KEYS
    const val URI = "data_uri"
    const val HOST = "data_host"
    const val ROUTE_URL = "route_url"
    const val SINGLE_PANE = "single_pane"
    const val DESTINATION_URL = "destination_url"
    const val TRACKING_NAME = "name"
}
