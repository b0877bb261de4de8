package com.brasara.model

/**
 * Enum class to represent the various filters that can be supplied to the site.
 */
enum class SiteSubSelection(val value: String) {
    /**
     * value holds lowercase text with spaces, unlike the constant name.
     */
    JUMBOTRON_FILTER("jumbotron filter"),
    HOLOMOJI_FILTERS("holomoji filters")
}
