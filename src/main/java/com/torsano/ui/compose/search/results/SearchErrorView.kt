/*
 * Renders the search error state as a centered column of an error image, a large title and a
 * smaller hint, separated by 12 dp spacers. The colors and the font are resolved once from the
 * passed UiTheme.Theme before layout. As a result, both texts follow the theme's dark or light
 * mode and its font. Nothing is remembered between recompositions, so the same theme always
 * produces the same layout.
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
 * Depends only on the theme argument and on resources, with no state or callbacks, so the caller
 * decides when the error view is shown.
 */
@Composable fun SearchErrorView(theme: UiTheme.Theme) {
    // The hint color is the tertiary shade of the white palette on a dark theme and of the black
    // palette otherwise. The raw value is wrapped with Color(...) where it is applied.
    val textColor = if (theme.isDark) theme.colors.white.tertiary else theme.colors.black.tertiary
    // The title color comes from the dark or light color helper, chosen by theme.isDark, and each
    // helper is given the same theme.
    val textColorPrimary = if (theme.isDark) DarkThemeColors.titleColor(theme) else LightThemeColors.titleColor(theme)

    // Resolved once and shared by both Text elements, so the title and hint always use the same
    // family.
    val fontFamily = theme.font.getComposeFontFamily()


    // Centered container filling the width
    Column(
        modifier = Modifier.fillMaxWidth().wrapContentSize(Alignment.Center),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Error image
        Image(
            painter = painterResource(id = R.drawable.storyteller_search_error_result),
            contentDescription = stringResource(id = R.string.storyteller_search_error_results),
            modifier = Modifier.wrapContentSize()
        )

        // The same 12 dp gap sits between the image and title and between the title and hint. The
        // title is inset 42 dp per side and the hint 34 dp, so the title wraps within a narrower
        // width.
        Spacer(modifier = Modifier.height(12.dp))

        // Error text
        Text(
            text = stringResource(id = R.string.storyteller_search_error_search_results),
            modifier = Modifier.wrapContentSize().padding(horizontal = 42.dp),
            color = Color(textColorPrimary),
            fontSize = 22.sp,
            fontFamily = fontFamily,
            textAlign = TextAlign.Center
        )

        // Spacer
        Spacer(modifier = Modifier.height(12.dp))

        // Error hint
        Text(
            text = stringResource(id = R.string.storyteller_search_error_results_hint),
            modifier = Modifier.wrapContentSize().padding(horizontal = 34.dp),
            color = Color(textColor),
            fontSize = 16.sp,
            fontFamily = fontFamily,
            textAlign = TextAlign.Center
        )
    }
}
