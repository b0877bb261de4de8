/*
 * Turns theme font descriptions into Android Typefaces and Compose FontFamilies, and maps view
 * gravity to Compose text alignment. StorytellerFont.getFont starts from a weighted default
 * typeface. It replaces that default with a font from assets or a resource when loading succeeds,
 * and getFontFamily wraps the result for Compose.
 */
package com.torsano.ui.compose

import android.content.Context
import android.graphics.Typeface
import android.graphics.fonts.Font
import android.os.Build
import android.util.Log
import android.view.Gravity
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.core.content.res.ResourcesCompat
import com.torsano.domain.entities.theme.builders.ThemeBuilder.StorytellerResource.StorytellerFont
import com.torsano.domain.entities.theme.builders.ThemeBuilder.StorytellerResource.StorytellerFont.FontFile
import com.torsano.domain.entities.theme.builders.ThemeBuilder.StorytellerResource.StorytellerFont.FontResource
import com.torsano.domain.entities.theme.builders.ThemeBuilder.StorytellerResource.StorytellerFont.StorytellerFontWeight

internal fun Typeface.getFont(weight: Int): Typeface = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
  Typeface.create(this, weight, false)
} else {
  // Below API 28 a weight can't be set directly, so 600 and above becomes bold: 600 gives BOLD,
  // 599 gives NORMAL.
  val shouldBeBold = weight > 599
  val style = if (shouldBeBold) Typeface.BOLD else Typeface.NORMAL
  Typeface.create(this, style)
}


@Composable
internal fun getFontFamily(
  font: StorytellerFont?,
  weight: StorytellerFontWeight,
): FontFamily? {
  return font.getFont(LocalContext.current, weight)?.let { FontFamily(it) }
}

// The TOP bits are ignored, so only the horizontal part decides the alignment
internal val Int.gravityToTitleAlignment
  get() = when (this.and(Gravity.TOP.inv())) {
    // Only values that are exactly START or END after masking match; anything else, e.g.
    // CENTER_HORIZONTAL, gives Center.
    Gravity.START -> TextAlign.Start
    Gravity.END -> TextAlign.End
    else -> TextAlign.Center
  }

internal fun typefaceFromFile(
  context: Context,
  path: String,
  fonts: Map<StorytellerFontWeight, String>,
  weight: StorytellerFontWeight,
): Typeface? {
  // From API 29 the font gets its weight set explicitly, and a failed load or a missing map entry
  // gives null. Older versions return Typeface.DEFAULT in both cases.
  return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
    fonts[weight]?.let { file ->
      try {
        val font = Font.Builder(context.assets, "$path/$file")
          .setWeight(weight.weight)
          .build()
        val family = android.graphics.fonts.FontFamily.Builder(font).build()
        Typeface.CustomFallbackBuilder(family).build()
      } catch (e: Exception) {
        Log.e("StorytellerFontLoader", "Error loading font: $path/$file", e)
        null
      }
    }
  } else {
    fonts[weight]?.let { file ->
      try {
        Typeface.createFromAsset(context.assets, "$path/$file")
      } catch (e: Exception) {
        Log.e("StorytellerFontLoader", "Font file not found: $path/$file", e)
        Typeface.DEFAULT
      }
    } ?: Typeface.DEFAULT
  }
}

internal fun StorytellerFont?.getFont(
  context: Context,
  weight: StorytellerFontWeight,
): Typeface? {
  // Kept when the chosen source yields nothing, e.g. a FontResource whose id is 0.
  var defaultTypeFace = Typeface.DEFAULT.getFont(weight.weight)
  when (this) {
    is FontFile -> typefaceFromFile(context, path, fonts, weight)?.let { defaultTypeFace = it }
    is FontResource -> (if (resource == 0) null else ResourcesCompat.getFont(context, resource))
      ?.getFont(weight.weight)?.let { defaultTypeFace = it }
    // A null font returns null rather than the default, so getFontFamily gives no FontFamily.
    null -> return null
  }
  return defaultTypeFace
}
