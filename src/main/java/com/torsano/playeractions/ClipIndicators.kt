/*
 * Two Compose chips shown on a clip: a "live" badge and an "ad" badge. Each is a rounded Box with
 * an 8 dp corner radius and the same padding. It holds one centred, 11 sp, medium-weight
 * sans-serif label taken from string resources, with colours from color resources. The live chip
 * sizes itself to its text. The ad chip is fixed at 32 dp wide, and its text fills that width.
 */
package com.torsano.playeractions

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torsano.R

@Composable
fun LiveIndicator() {
    // Padding comes after background, so the coloured rounded shape also covers the padding: 5.5
    // dp on each side, 0.5 dp above and 1 dp below.
    Box(
        Modifier
            .wrapContentWidth()
            .wrapContentHeight()
            .background(
                colorResource(R.color.storyteller_clip_live_indicator),
                shape = RoundedCornerShape(8.dp)
            )
            .padding(start = 5.5.dp, top = 0.5.dp, end = 5.5.dp, bottom = 1.dp),
        contentAlignment = Alignment.Center
    ) {
        // FontWeight(500) is medium weight, and the 14 sp line height sets each line's height for
        // the 11 sp text.
        Text(
            stringResource(R.string.storyteller_indicator_live),
            modifier = Modifier.wrapContentWidth().wrapContentHeight(),
            style = TextStyle(
                color = colorResource(R.color.storyteller_live_text),
                fontSize = 11.sp,
                lineHeight = 14.sp,
                fontFamily = FontFamily.SansSerif,
                fontWeight = FontWeight(500),
                textAlign = TextAlign.Center
            )
        )
    }
}

@Composable
fun AdIndicator() {
    // With a fixed 32 dp width and 5.5 dp of padding on each side, the label gets 21 dp, so a
    // longer label wraps onto more lines instead of widening the chip.
    Box(
        Modifier
            .width(32.dp)
            .wrapContentHeight()
            .background(
                colorResource(R.color.storyteller_clip_ad_indicator),
                shape = RoundedCornerShape(8.dp)
            )
            .padding(start = 5.5.dp, top = 0.5.dp, end = 5.5.dp, bottom = 1.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            stringResource(R.string.storyteller_ad),
            modifier = Modifier.fillMaxWidth().wrapContentHeight(),
            style = TextStyle(
                color = colorResource(R.color.storyteller_ad_chip_text_color_light),
                fontSize = 11.sp,
                lineHeight = 14.sp,
                fontFamily = FontFamily.SansSerif,
                fontWeight = FontWeight(500),
                textAlign = TextAlign.Center
            )
        )
    }
}
