/*
 * Holds a named pair of themes and picks one for each list style. Theme nests one data class per
 * area of the UI, and every field has a default, so Theme() alone is a complete theme and copy can
 * change a single value without touching the rest. Only activeTheme looks at the context, and only
 * for AUTO.
 */
package com.torsano.domain.entities.theme.builders

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.view.Gravity
import com.torsano.domain.entities.StorytellerListViewStyle
import com.torsano.domain.entities.theme.builders.ThemeBuilder.StorytellerResource.StorytellerDrawable
import com.torsano.domain.entities.theme.builders.ThemeBuilder.StorytellerResource.StorytellerFont

/**
 * A built theme: a light and a dark [Theme]; [activeTheme] picks one for a list style (AUTO follows
 * the system's night mode). Colours are ARGB ints, sizes are dp/sp numbers.
 */
data class UiTheme(
    val name: String,
    val light: Theme,
    val dark: Theme,
) {
    /**
     * For AUTO, a uiMode of 0x21 (night yes, normal type) masked with 0x30 gives 0x20, which
     * equals UI_MODE_NIGHT_YES, so dark is returned; night no or undefined returns light. Kotlin's
     * infix and binds tighter than ==, so the mask is applied before the comparison.
     */
    fun activeTheme(context: Context, style: StorytellerListViewStyle): Theme = when (style) {
        StorytellerListViewStyle.LIGHT -> light
        StorytellerListViewStyle.DARK -> dark
        StorytellerListViewStyle.AUTO ->
            if (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES) dark else light
    }

    /**
     * Every field has a default, so Theme() is complete; isDark is false unless a caller sets it
     * and is never derived from the colours.
     */
    data class Theme(
        val isDark: Boolean = false,
        val font: StorytellerFont? = null,
        val colors: Colors = Colors(),
        val primitives: Primitives = Primitives(),
        val lists: Lists = Lists(),
        val tiles: Tiles = Tiles(),
        val buttons: Buttons = Buttons(),
        val instructions: Instructions = Instructions(),
        val player: Player = Player(),
        val search: Search = Search(),
        val engagementUnits: EngagementUnits = EngagementUnits(),
    ) {
        /**
         * Three ARGB ints for one base colour at falling opacity, as the white and black defaults
         * below show.
         */
        data class Shades(val primary: Int, val secondary: Int, val tertiary: Int)

        /**
         * Kotlin reads hex literals above Int.MAX_VALUE as Longs, so toInt keeps the low 32 bits
         * as a negative ARGB int. In the shades, alpha 0xB3 is about 70% opacity and 0x80 about
         * 50%.
         */
        data class Colors(
            val primary: Int = 0xFF1C62EB.toInt(),
            val white: Shades = Shades(Color.WHITE, 0xB3FFFFFF.toInt(), 0x80FFFFFF.toInt()),
            val black: Shades = Shades(Color.BLACK, 0xB3000000.toInt(), 0x80000000.toInt()),
            val alert: Int = Color.RED,
        )

        /**
         * Measured in dp; Buttons has its own cornerRadius of 24.
         */
        data class Primitives(val cornerRadius: Int = 8)

        data class Gradient(val startColor: Int, val endColor: Int)

        /**
         * The background defaults to white whatever isDark is, and tiles animate on reorder unless
         * this is turned off.
         */
        data class Lists(
            val row: Row = Row(),
            val grid: Grid = Grid(),
            val title: Title = Title(),
            val backgroundColor: Int = Color.WHITE,
            val animateTilesOnReorder: Boolean = true,
        ) {
            /**
             * By default, tiles in a row sit 8 dp apart with 12 dp at each end.
             */
            data class Row(val tileSpacing: Int = 8, val startInset: Int = 12, val endInset: Int = 12)

            /**
             * A grid defaults to two columns 8 dp apart, with no top or bottom inset.
             */
            data class Grid(val tileSpacing: Int = 8, val columns: Int = 2, val topInset: Int = 0, val bottomInset: Int = 0)

            /**
             * The list title defaults to 20 sp text on a 24 sp line and can have a font of its
             * own.
             */
            data class Title(val font: StorytellerFont? = null, val textSize: Int = 20, val lineHeight: Int = 24)
        }

        data class Tiles(
            val chip: Chip = Chip(),
            val title: Title = Title(),
            val circularTile: CircularTile = CircularTile(),
            val rectangularTile: RectangularTile = RectangularTile(),
        ) {
            data class Chip(val show: Boolean = true)

            /**
             * alignment holds an android.view.Gravity value; by default titles are centred
             * horizontally.
             */
            data class Title(
                val titleSize: Int = 12,
                val lineHeight: Int = 16,
                val alignment: Int = Gravity.CENTER_HORIZONTAL,
                val show: Boolean = true,
            )

            /**
             * Unread tiles default to a 2 dp border and read tiles to 1 dp, each in its own
             * indicator colour; the unread gradient is optional.
             */
            data class CircularTile(
                val title: CircularTitle = CircularTitle(),
                val liveChip: LiveChipTheme = LiveChipTheme(),
                val unreadIndicatorColor: Int = 0xFF1C62EB.toInt(),
                val readIndicatorColor: Int = Color.LTGRAY,
                val unreadBorderWidth: Int = 2,
                val readBorderWidth: Int = 1,
                val unreadIndicatorGradient: Gradient? = null,
            )

            data class CircularTitle(val unreadTextColor: Int = Color.BLACK, val readTextColor: Int = Color.GRAY)

            /**
             * The live chip keeps separate colours and images for its unread and read states, plus
             * an optional unread gradient.
             */
            data class LiveChipTheme(
                val unreadBackgroundColor: Int = 0xFFD8232A.toInt(),
                val readBackgroundColor: Int = Color.GRAY,
                val unreadTextColor: Int = Color.WHITE,
                val readTextColor: Int = Color.WHITE,
                val unreadBackgroundGradient: Gradient? = null,
                val readImage: StorytellerDrawable? = null,
                val unreadImage: StorytellerDrawable? = null,
            )

            data class RectangularTile(
                val padding: Int = 8,
                val chip: RectangularChip = RectangularChip(),
                val title: RectangularTitle = RectangularTitle(),
            )

            /**
             * Gravity flags combine with a bitwise or, so the default places the chip at the start
             * and top.
             */
            data class RectangularChip(val alignment: Int = Gravity.START or Gravity.TOP)

            data class RectangularTitle(val textColor: Int = Color.WHITE)
        }

        /**
         * Button defaults: black text on white with 24 dp corners.
         */
        data class Buttons(
            val backgroundColor: Int = Color.WHITE,
            val textColor: Int = Color.BLACK,
            val cornerRadius: Int = 24,
            val textCase: TextCaseTheme = TextCaseTheme.DEFAULT,
        )

        data class Instructions(val show: Boolean = true)

        data class Player(
            val showStoryIcon: Boolean = true,
            val showShareButton: Boolean = true,
            val showLikeButton: Boolean = true,
            val icons: Icons = Icons(),
        ) {
            /**
             * close and refresh may be null, while share defaults to a DrawableFile with a null
             * url, so share itself is never null.
             */
            data class Icons(
                val close: StorytellerDrawable? = null,
                val share: StorytellerDrawable = StorytellerDrawable.DrawableFile(null),
                val like: Like = Like(),
                val refresh: StorytellerDrawable? = null,
            )

            /**
             * Both like states also default to DrawableFile(null).
             */
            data class Like(
                val initial: StorytellerDrawable = StorytellerDrawable.DrawableFile(null),
                val liked: StorytellerDrawable = StorytellerDrawable.DrawableFile(null),
            )
        }

        /**
         * Heading sizes are Floats, unlike the Int sizes elsewhere in the theme, and default to 20
         * and 24.
         */
        data class Search(val heading: Heading = Heading()) {
            data class Heading(
                val textCase: TextCaseTheme = TextCaseTheme.DEFAULT,
                val font: StorytellerFont? = null,
                val textSize: Float = 20f,
                val lineHeight: Float = 24f,
            )
        }

        /** Colours of the story pages' polls and trivia quizzes. */
        data class EngagementUnits(val triviaQuiz: TriviaQuiz = TriviaQuiz()) {
            /**
             * Colours for right and wrong quiz answers, both fully opaque by default.
             */
            data class TriviaQuiz(
                val correctColor: Int = 0xFF3BB54A.toInt(),
                val incorrectColor: Int = 0xFFE21B3C.toInt(),
            )
        }
    }
}
