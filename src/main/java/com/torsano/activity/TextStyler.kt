package com.torsano.activity

import android.widget.TextView
import com.torsano.domain.entities.theme.builders.TextCaseTheme
import com.torsano.domain.entities.theme.builders.ThemeBuilder.StorytellerResource.StorytellerFont
import com.torsano.domain.entities.theme.builders.ThemeBuilder.StorytellerResource.StorytellerFont.StorytellerFontWeight
import com.torsano.ui.compose.getFont
import java.util.Locale

/** Applies the theme's font and text case to the SDK's view-based texts. */
object TextStyler {
    /** A null font leaves the view's typeface as it is. */
    fun applyFont(view: TextView, font: StorytellerFont?) {
        font.getFont(view.context, StorytellerFontWeight.REGULAR)?.let { view.typeface = it }
    }

    fun applyTextCase(view: TextView, textCase: TextCaseTheme) {
        when (textCase) {
            TextCaseTheme.UPPER -> view.isAllCaps = true
            TextCaseTheme.LOWER -> {
                view.isAllCaps = false
                view.text = view.text.toString().lowercase(Locale.getDefault())
            }
            TextCaseTheme.DEFAULT -> view.isAllCaps = false
        }
    }
}
