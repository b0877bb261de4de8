package com.vallavel.alliance.data.models.extras

/**
 * A section header in a list; the two keys name the colours (ColorProvider keys) of its text and
 * background.
 */
data class Header(
    val text: String?,
    val textColorKey: String,
    val backgroundColorKey: String
)
