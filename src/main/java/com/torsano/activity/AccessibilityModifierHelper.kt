package com.torsano.activity

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.torsano.domain.entities.theme.builders.ThemeBuilder.StorytellerResource.StorytellerDrawable

/**
 * The action bar's icons and the visibility check its focus items follow: an item that is not
 * wholly on screen is not focusable.
 */
internal object AccessibilityModifierHelper {

    /** True when the laid-out node is attached and none of it is clipped by the window. */
    fun isVisible(coordinates: LayoutCoordinates, context: Context): Boolean {
        if (!coordinates.isAttached || coordinates.size.width == 0 || coordinates.size.height == 0) return false
        val bounds = coordinates.boundsInWindow()
        val metrics = context.resources.displayMetrics
        return bounds.width >= coordinates.size.width && bounds.height >= coordinates.size.height &&
            bounds.right <= metrics.widthPixels && bounds.bottom <= metrics.heightPixels
    }

    /** With a focus manager present the icon itself takes the click, so a key press reaches it. */
    fun accessibleModifier(modifier: Modifier, focusable: Boolean, onClick: () -> Unit): Modifier =
        if (focusable) modifier.clickable(onClick = onClick) else modifier

    /** A 24dp icon from a drawable resource or from a file/URL. */
    @Composable
    fun accessibleIcon(icon: StorytellerDrawable, modifier: Modifier, contentDescription: String, isEnabled: Boolean? = null) {
        val sized = modifier.size(24.dp)
        when (icon) {
            is StorytellerDrawable.DrawableResource ->
                Image(painter = painterResource(icon.resource), contentDescription = contentDescription, modifier = sized)
            is StorytellerDrawable.DrawableFile ->
                AsyncImage(model = icon.url, contentDescription = contentDescription, modifier = sized)
        }
    }
}
