package app.judo.sdk.ui.layout

import app.judo.sdk.api.models.Action
import app.judo.sdk.api.models.ColorVariants
import app.judo.sdk.ui.extensions.toArgb

/**
 * What the views of a screen need from their host: the appearance colours are resolved for, and the handler
 * of the actions the user taps.
 */
class Resolvers(
    val darkMode: Boolean,
    val actionHandler: (Action) -> Unit = {}
) {
    fun color(color: ColorVariants): Int = color.toArgb(darkMode)
}
