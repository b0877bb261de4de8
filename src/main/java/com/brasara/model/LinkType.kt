/*
 * Pairs each link type constant with its capitalized label in value.
 */
package com.brasara.model

enum class LinkType(val value: String) {
    PHOTO("Photo"), VIDEO("Video"), BUTTON("Button"), SETTINGS("Settings"), ANDROID("Android")
}
