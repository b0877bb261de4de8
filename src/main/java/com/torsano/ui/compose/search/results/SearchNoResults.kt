/*
 * Renders the empty search result state as a centered column of an image, a large title and a
 * smaller hint, separated by 12 dp spacers. The colors and the font are taken from the passed
 * UiTheme.Theme the same way as the error view. Only the drawable and the strings differ, along
 * with the title having no padding or alignment set. The image's content description and the title
 * read the same string resource.
 */
package com.torsano.ui.compose.search.results

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.torsano.R
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.colors.DarkThemeColors
import com.torsano.colors.LightThemeColors
import com.torsano.ui.compose.search.getComposeFontFamily

/**
 * A stateless composable whose output depends only on the theme and on resources, so the caller
 * decides when the empty state replaces the results.
 */
@Composable fun SearchNoResultsView(theme: UiTheme.Theme) {
    // The hint color is the tertiary shade of the white palette on a dark theme and of the black
    // palette otherwise.
    val textColor = if (theme.isDark) theme.colors.white.tertiary else theme.colors.black.tertiary
    // The title color comes from the dark or light helper picked by theme.isDark, and it is passed
    // through Color(...) on the title Text.
    val textColorPrimary = if (theme.isDark) DarkThemeColors.titleColor(theme) else LightThemeColors.titleColor(theme)

    // Computed once per composition and applied to both texts.
    val fontFamily = theme.font.getComposeFontFamily()


    // Centered container filling the width
    Column(
        modifier = Modifier.fillMaxWidth().wrapContentSize(Alignment.Center),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // No results image
        Image(
            painter = painterResource(id = R.drawable.storyteller_search_ic_no_results),
            contentDescription = stringResource(id = R.string.storyteller_search_no_results),
            modifier = Modifier.wrapContentSize()
        )

        // There is 12 dp between the image and title and 12 dp between the title and hint. The
        // title is laid out at its own width, while the hint is inset 34 dp per side and centered.
        Spacer(modifier = Modifier.height(12.dp))

        // No results text
        Text(
            text = stringResource(id = R.string.storyteller_search_no_results),
            modifier = Modifier.wrapContentSize(),
            color = Color(textColorPrimary),
            fontSize = 22.sp,
            fontFamily = fontFamily
        )

        // Spacer
        Spacer(modifier = Modifier.height(12.dp))

        // No results hint
        Text(
            text = stringResource(id = R.string.storyteller_search_no_results_hint),
            modifier = Modifier.wrapContentSize().padding(horizontal = 34.dp),
            color = Color(textColor),
            fontSize = 16.sp,
            fontFamily = fontFamily,
            textAlign = TextAlign.Center
        )
    }
}
