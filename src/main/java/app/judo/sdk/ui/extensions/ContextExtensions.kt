/*
 * Decides whether an appearance renders dark, which is fixed for LIGHT and DARK.
 */
package app.judo.sdk.ui.extensions

import android.content.Context
import android.content.res.Configuration
import app.judo.sdk.api.models.Appearance

fun Context.isDarkMode(appearance: Appearance): Boolean = when (appearance) {
    Appearance.LIGHT -> false
    Appearance.DARK -> true
    // AUTO reads the system's night-mode bits from the current configuration.
    Appearance.AUTO ->
        (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
}
