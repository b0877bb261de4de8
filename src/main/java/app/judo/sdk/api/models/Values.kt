/*
 * Holds the small value types that nodes embed: shadow, border, accessibility, frame, gradient
 * stop, condition, limit and navigation bar.
 */
package app.judo.sdk.api.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Shadow(val color: ColorVariants, val blur: Int, val x: Int, val y: Int)

@JsonClass(generateAdapter = true)
data class Border(val color: ColorVariants, val width: Float)

/**
 * None of these Booleans has a default, so the generated adapter rejects JSON that lacks any of
 * them with a JsonDataException.
 */
@JsonClass(generateAdapter = true)
data class Accessibility(
    val isHidden: Boolean,
    val label: String? = null,
    val sortPriority: Int? = null,
    val isHeader: Boolean,
    val isSummary: Boolean,
    val playsSound: Boolean,
    val startsMediaSession: Boolean
)

@JsonClass(generateAdapter = true)
data class Frame(
    val width: Float? = null,
    val height: Float? = null,
    val minWidth: Float? = null,
    val minHeight: Float? = null,
    val maxWidth: MaxWidth? = null,
    val maxHeight: MaxHeight? = null,
    val alignment: Alignment
)

/**
 * GradientStop and Condition have no generated adapter, so they are read reflectively.
 */
data class GradientStop(val color: ColorVariants, val position: Float)

data class Condition(val keyPath: String, val predicate: String, val value: String? = null)

@JsonClass(generateAdapter = true)
data class Limit(val show: Int, val startAt: Int)

@JsonClass(generateAdapter = true)
data class NavBar(val title: String)
