/*
 * Shows an error state: a white refresh icon, 40 dp wide, centred in a box that fills the space
 * the caller's modifier allows. Tapping the icon calls onRetry. The box aligns its content to the
 * top start, but the icon's own centre alignment overrides that.
 */
package com.torsano.ui.compose.embedded

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.torsano.R

@Composable
internal fun ErrorScreenContent(modifier: Modifier, onRetry: () -> Unit) =
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Only the icon is clickable, so taps elsewhere in the box do nothing.
        Icon(
            painter = painterResource(R.drawable.storyteller_ic_refresh_white),
            contentDescription = "Error",
            tint = Color.White,
            modifier = Modifier
                .width(40.dp)
                .align(Alignment.Center)
                .clickable(onClick = onRetry)
        )
    }
