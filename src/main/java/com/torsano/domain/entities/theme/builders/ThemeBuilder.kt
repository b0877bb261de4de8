/*
 * Groups the resources a theme refers to under one sealed hierarchy, so code that takes a
 * StorytellerResource can branch exhaustively over fonts and drawables, and within those over
 * their file and resource forms.
 */
package com.torsano.domain.entities.theme.builders

import androidx.annotation.DrawableRes
import androidx.annotation.FontRes

/**
 * Resources a theme can name: fonts (asset files per weight, or a font resource) and drawables
 * (a resource or a file/URL).
 */
object ThemeBuilder {
    sealed class StorytellerResource {
        sealed class StorytellerFont : StorytellerResource() {
            data class FontFile(val path: String, val fonts: Map<StorytellerFontWeight, String>) : StorytellerFont()

            data class FontResource(@FontRes val resource: Int) : StorytellerFont()

            /**
             * The numbers follow the common 100 to 900 font weight scale; FontFile's map holds one
             * asset path per weight.
             */
            enum class StorytellerFontWeight(val weight: Int) {
                REGULAR(400),
                MEDIUM(500),
                SEMIBOLD(600),
                BOLD(700),
            }
        }

        sealed class StorytellerDrawable : StorytellerResource() {
            data class DrawableResource(@DrawableRes val resource: Int) : StorytellerDrawable()

            /**
             * The url may be null, and UiTheme's share and like icons default to
             * DrawableFile(null).
             */
            data class DrawableFile(val url: String?) : StorytellerDrawable()

            companion object {
                /**
                 * Returns the sealed parent type, so callers get a StorytellerDrawable rather than
                 * a DrawableFile.
                 */
                fun drawableFile(url: String?): StorytellerDrawable = DrawableFile(url)
            }
        }
    }
}
