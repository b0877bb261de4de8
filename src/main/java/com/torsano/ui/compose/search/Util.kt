/*
 * Theme helpers for the search screen. They apply the theme's heading text case to a string, turn
 * a theme font into a Compose FontFamily, and pick colour ints. Most colours come from light or
 * dark colour resources chosen by the theme's isDark flag. The receiver overload of
 * getComposeFontFamily passes its font to the parameter version.
 */
package com.torsano.ui.compose.search

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.core.content.res.ResourcesCompat
import com.torsano.R
import com.torsano.colors.DarkThemeColors
import com.torsano.colors.LightThemeColors
import com.torsano.domain.entities.theme.builders.TextCaseTheme
import com.torsano.domain.entities.theme.builders.ThemeBuilder.StorytellerResource.StorytellerFont
import com.torsano.domain.entities.theme.builders.ThemeBuilder.StorytellerResource.StorytellerFont.StorytellerFontWeight
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.compose.getFont

/**
 * Only UPPER and LOWER change the text; any other case returns the string unchanged. For example,
 * "Top Clips" with UPPER becomes "TOP CLIPS".
 */
internal fun String.applyTitleCaseFromTheme(theme: UiTheme.Theme): String {
    return when (theme.search.heading.textCase) {
        TextCaseTheme.UPPER -> uppercase()
        TextCaseTheme.LOWER -> lowercase()
        else -> this
    }
}


/**
 * Must run inside composition because it reads LocalContext. Returns null when getFont gives null,
 * and otherwise wraps the loaded font in a single-font FontFamily.
 */
@Composable
internal fun getComposeFontFamily(
    font: StorytellerFont?,
    weight: StorytellerFontWeight = StorytellerFontWeight.REGULAR
): FontFamily? {
    return font.getFont(LocalContext.current, weight)?.let { FontFamily(it) }
}

/** [getComposeFontFamily] of this theme font, as the screens call it. */
@Composable
@JvmName("getComposeFontFamilyOf")
internal fun StorytellerFont?.getComposeFontFamily(
    weight: StorytellerFontWeight = StorytellerFontWeight.REGULAR
): FontFamily? = getComposeFontFamily(this, weight)

/**
 * Passing a null theme to ResourcesCompat.getColor resolves the colour resource without applying
 * any Resources.Theme attributes.
 */
internal fun UiTheme.Theme.getSearchBackgroundColor(context: Context): Int {
    val searchBackgroundColor =
        if (isDark) R.color.storyteller_search_background_dark else R.color.storyteller_search_background_light
    return ResourcesCompat.getColor(
        context.resources, searchBackgroundColor,
        null
    )
}

internal fun UiTheme.Theme.getSearchIconColor(context: Context): Int {
    val searchIconTint =
        if (isDark) R.color.storyteller_search_icon_dark else R.color.storyteller_search_icon_light
    return ResourcesCompat.getColor(
        context.resources, searchIconTint,
        null
    )
}

/**
 * Uses the same icon colour resources as getSearchIconColor, so the back icon tint always matches
 * the search icon.
 */
internal fun UiTheme.Theme.getBackIconTint(context: Context): Int {
    val searchIconTint =
        if (isDark) R.color.storyteller_search_icon_dark else R.color.storyteller_search_icon_light
    return ResourcesCompat.getColor(
        context.resources, searchIconTint,
        null
    )
}

/**
 * Needs no Context because DarkThemeColors or LightThemeColors computes the colour from this theme
 * object.
 */
internal fun UiTheme.Theme.getBackgroundColor(): Int {
    return if (isDark) {
        DarkThemeColors.backgroundColor(this)
    } else {
        LightThemeColors.backgroundColor(this)
    }
}
