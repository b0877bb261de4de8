/*
 * Draws the follow toggle as a 24 dp circle in the theme's primary colour that holds an image
 * chosen by the follow state. Coil's AsyncImage loads that image from the followed or unfollowed
 * entry of the settings' followable category icons. Two vector painters built in code serve as its
 * error images: a white check mark on a primary disc and a white plus on a primary disc. The
 * caller passes the current follow state on each call, and the same three constructor values serve
 * both states.
 */
package com.torsano.playeractions2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage

import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.domain.entities.theme.builders.UiTheme

internal class FollowIconContent(
    private val theme: UiTheme.Theme,
    private val settings: SettingsTheme?,
    private val contentDescription: String
) {

    @Composable
    internal operator fun invoke(isFollowed: Boolean) {
        // This is null when settings or any link in the chain is null. The model below then
        // becomes null, which Coil treats as a failed request, so the matching vector painter is
        // shown instead.
        val followableCategoryIcons =
            settings?.behavior?.player?.followableCategoryIcons

        val followedPainter = rememberVectorPainter(
            ImageVector.Builder(
                name = "StorytellerIcFollowFollowed",
                defaultWidth = 20.dp,
                defaultHeight = 20.dp,
                viewportWidth = 20f,
                viewportHeight = 20f
            ).apply {
                // Moving to the centre (10,10) and then 10 units left puts the pen at (0,10). Two
                // half arcs of radius 10 go to (20,10) and back, giving a full disc that fills the
                // 20 by 20 viewport.
                val path = PathBuilder().apply {
                    moveTo(x = 10f, y = 10f)
                    moveToRelative(dx = -10f, dy = 0f)
                    arcToRelative(10f, 10f, 0f, true, true, 20f, 0f)
                    arcToRelative(10f, 10f, 0f, true, true, -20f, 0f)
                }
                addPath(
                    path.nodes,
                    fill = SolidColor(Color(theme.colors.primary))
                )
                // White check mark drawn over the disc, running from its right tip at (15.224,
                // 6.81) down to the corner at (8.2, 14.881) and back up the short arm to about
                // (4.8, 10.2).
                val filledCheckboxPath = PathBuilder().apply {
                    moveTo(15.224f, 6.81f)
                    curveTo(
                        15.605f, 7.21f, 15.59f, 7.843f,
                        15.19f, 8.224f
                    )
                    lineTo(8.2f, 14.881f)
                    lineTo(4.81f, 11.653f)
                    curveTo(4.41f, 11.272f, 4.395f, 10.639f, 4.776f, 10.239f)
                    curveTo(
                        5.157f, 9.839f, 5.79f, 9.824f,
                        6.19f, 10.204f
                    )
                    lineTo(8.2f, 12.119f)
                    lineTo(13.81f, 6.776f)
                    curveTo(
                        14.21f, 6.395f, 14.843f, 6.41f,
                        15.224f, 6.81f
                    )
                    close()
                }
                addPath(
                    filledCheckboxPath.nodes,
                    pathFillType = PathFillType.EvenOdd,
                    fill = SolidColor(Color.White)
                )
            }.build()
        )

        val defaultPainter = rememberVectorPainter(
            ImageVector.Builder(
                name = "StorytellerIcFollowDefault",
                defaultWidth = 20.dp,
                defaultHeight = 20.dp,
                viewportWidth = 20f,
                viewportHeight = 20f
            ).apply {
                // Same full disc of radius 10 as in the followed icon, also filled with the
                // primary colour.
                val path = PathBuilder().apply {
                    moveTo(x = 10f, y = 10f)
                    moveToRelative(dx = -10f, dy = 0f)
                    arcToRelative(10f, 10f, 0f, true, true, 20f, 0f)
                    arcToRelative(10f, 10f, 0f, true, true, -20f, 0f)
                }
                addPath(
                    path.nodes,
                    fill = SolidColor(Color(theme.colors.primary))
                )
                // Traces a white plus sign. Each bar runs from 5 to 15 and is 10.915 − 9.085 =
                // 1.83 units thick, centred on 10.
                val filledCheckboxPath = PathBuilder().apply {
                    moveTo(5f, 10.915f)
                    horizontalLineTo(9.081f)
                    verticalLineTo(15f)
                    horizontalLineTo(10.91f)
                    verticalLineTo(10.915f)
                    horizontalLineTo(15f)
                    verticalLineTo(9.085f)
                    horizontalLineTo(10.91f)
                    verticalLineTo(5f)
                    horizontalLineTo(9.081f)
                    verticalLineTo(9.085f)
                    horizontalLineTo(5f)
                    verticalLineTo(10.915f)
                    close()
                }
                addPath(
                    filledCheckboxPath.nodes,
                    fill = SolidColor(Color.White)
                )
            }.build()
        )

        // The background paints the primary-coloured circle, and the clip that follows keeps the
        // child image inside that circle. The image is sized 24 dp like the box, so it covers the
        // whole disc.
        Box(
            modifier = Modifier
                .wrapContentSize(Alignment.Center)
                .size(24.dp)
                .background(
                    Color(theme.colors.primary),
                    shape = CircleShape
                )
                .clip(shape = CircleShape)
        ) {
            AsyncImage(
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(24.dp),
                model = if (!isFollowed)
                    followableCategoryIcons?.unfollowed
                else
                    followableCategoryIcons?.followed,
                contentDescription = contentDescription,
                error = if (isFollowed) followedPainter else defaultPainter,
                alignment = Alignment.Center
            )
        }
    }
}
