/*
 * Reads values that several layer types carry but no shared type exposes: padding and offset are
 * matched per concrete type, and an alignment becomes the share of free space that goes before the
 * content on each axis.
 */
package app.judo.sdk.ui.layout.composition

import app.judo.sdk.api.models.Alignment
import app.judo.sdk.api.models.Carousel
import app.judo.sdk.api.models.Divider
import app.judo.sdk.api.models.HStack
import app.judo.sdk.api.models.Icon
import app.judo.sdk.api.models.Image
import app.judo.sdk.api.models.Layer
import app.judo.sdk.api.models.Padding
import app.judo.sdk.api.models.PageControl
import app.judo.sdk.api.models.Point
import app.judo.sdk.api.models.Rectangle
import app.judo.sdk.api.models.ScrollContainer
import app.judo.sdk.api.models.Text
import app.judo.sdk.api.models.VStack
import app.judo.sdk.api.models.Video
import app.judo.sdk.api.models.WebView
import app.judo.sdk.api.models.ZStack

/**
 * Any type not listed gives null, which the sizing code counts as zero padding on every side.
 */
internal val Layer.layerPadding: Padding?
    get() = when (this) {
        is Text -> padding
        is Rectangle -> padding
        is Image -> padding
        is Video -> padding
        is WebView -> padding
        is HStack -> padding
        is VStack -> padding
        is ZStack -> padding
        is ScrollContainer -> padding
        is Carousel -> padding
        is Icon -> padding
        is PageControl -> padding
        is Divider -> padding
        else -> null
    }

/**
 * Only these three types have an offset; any other layer gets null, and stacked positioning then
 * shifts by 0.
 */
internal val Layer.layerOffset: Point?
    get() = when (this) {
        is ZStack -> offset
        is Carousel -> offset
        is Divider -> offset
        else -> null
    }

/** Where along the width an alignment puts its content: 0 leading, 0.5 centre, 1 trailing. */
internal val Alignment.horizontalFactor: Float
    get() = when (this) {
        Alignment.LEADING, Alignment.TOP_LEADING, Alignment.BOTTOM_LEADING -> 0f
        // Example: with 100 px of free width, TOP_LEADING gives 0, CENTER 50 and TRAILING 100.
        Alignment.TRAILING, Alignment.TOP_TRAILING, Alignment.BOTTOM_TRAILING -> 1f
        else -> 0.5f
    }

/** Where along the height an alignment puts its content: 0 top, 0.5 centre, 1 bottom. */
internal val Alignment.verticalFactor: Float
    get() = when (this) {
        // Alignments with no vertical edge, such as LEADING or CENTER, fall through to 0.5.
        Alignment.TOP, Alignment.TOP_LEADING, Alignment.TOP_TRAILING -> 0f
        Alignment.BOTTOM, Alignment.BOTTOM_LEADING, Alignment.BOTTOM_TRAILING -> 1f
        else -> 0.5f
    }
