package com.torsano.activity

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import coil.load
import com.torsano.domain.entities.theme.builders.ThemeBuilder.StorytellerResource.StorytellerDrawable
import com.torsano.focus.XmlFocusableItem

/** A view-based button as an item of the keyboard focus manager, and the theme's icons and tints on such views. */
class ButtonViews(view: View) : XmlFocusableItem(view) {
    companion object {
        fun from(view: View): ButtonViews = ButtonViews(view)

        /** A null icon, or a file without a url, keeps the layout's own image. */
        fun setIcon(button: ImageView, icon: StorytellerDrawable?) {
            when (icon) {
                is StorytellerDrawable.DrawableResource -> button.setImageResource(icon.resource)
                is StorytellerDrawable.DrawableFile -> icon.url?.let { button.load(it) }
                null -> {}
            }
        }

        fun setTint(progressBar: ProgressBar, color: Int) {
            progressBar.indeterminateTintList = ColorStateList.valueOf(color)
            progressBar.progressTintList = ColorStateList.valueOf(color)
        }
    }
}
