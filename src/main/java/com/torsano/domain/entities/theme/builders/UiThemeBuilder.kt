/*
 * Collects host-set values in mutable light and dark trees and turns them into an immutable
 * UiTheme; ThemeValues.build lays only the font, primary color, list background and circular tile
 * title colors over the UiTheme.Theme() defaults, so every other field keeps its default.
 */
package com.torsano.domain.entities.theme.builders

import android.graphics.Color
import com.torsano.domain.entities.theme.builders.ThemeBuilder.StorytellerResource.StorytellerFont

/**
 * Builds a [UiTheme]: the host sets the values it wants on [light] and [dark]; the rest keep
 * their defaults.
 */
class UiThemeBuilder {
    var name: String = ""
    val light = ThemeValues(isDark = false)
    val dark = ThemeValues(isDark = true)

    /**
     * With LIGHT or DARK, both slots of the UiTheme get the same built theme, so the values set on
     * the other tree are dropped; for example, DARK gives two themes with isDark true.
     */
    fun build(type: ThemeType = ThemeType.LIGHT_AND_DARK): UiTheme {
        val lightTheme = light.build()
        val darkTheme = dark.build()
        return when (type) {
            ThemeType.LIGHT -> UiTheme(name, lightTheme, lightTheme)
            ThemeType.DARK -> UiTheme(name, darkTheme, darkTheme)
            ThemeType.LIGHT_AND_DARK -> UiTheme(name, lightTheme, darkTheme)
        }
    }

    class ThemeValues(val isDark: Boolean) {
        var font: StorytellerFont? = null
        val colors = ColorValues()
        /**
         * List background and tile text start as a contrasting pair: black background with white
         * text when dark, white with black text when light.
         */
        val lists = ListValues(if (isDark) Color.BLACK else Color.WHITE)
        val tiles = TileValues(if (isDark) Color.WHITE else Color.BLACK)

        fun build(): UiTheme.Theme {
            val defaults = UiTheme.Theme()
            return defaults.copy(
                isDark = isDark,
                font = font,
                colors = defaults.colors.copy(primary = colors.primary),
                lists = defaults.lists.copy(backgroundColor = lists.backgroundColor),
                tiles = defaults.tiles.copy(
                    circularTile = defaults.tiles.circularTile.copy(
                        title = UiTheme.Theme.Tiles.CircularTitle(
                            tiles.circularTile.title.unreadTextColor,
                            tiles.circularTile.title.readTextColor,
                        ),
                    ),
                ),
            )
        }
    }

    class ColorValues {
        var primary: Int = UiTheme.Theme.Colors().primary
    }

    class ListValues(var backgroundColor: Int)

    class TileValues(textColor: Int) {
        val circularTile = CircularTileValues(textColor)
    }

    class CircularTileValues(textColor: Int) {
        val title = CircularTitleValues(textColor)
    }

    class CircularTitleValues(var unreadTextColor: Int) {
        /**
         * Read titles start gray in both modes; only the unread color follows the mode.
         */
        var readTextColor: Int = Color.GRAY
    }
}
