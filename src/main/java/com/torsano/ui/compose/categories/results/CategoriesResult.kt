/*
 * Shows category search results as a stories header and row followed by a clips header and grid,
 * all inside one LazyColumn item. Flags from CategoriesUiState decide what is shown. Hiding mostly
 * uses alpha 0, which keeps each element's layout space; only the clips-only case collapses the
 * stories header and row to zero size. The theme supplies the color, font, size, line height and
 * title casing for both headers. Both lists get the shared search input and a new delegate.
 */
package com.torsano.ui.compose.categories.results

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torsano.colors.DarkThemeColors
import com.torsano.colors.LightThemeColors
import com.torsano.data.StorytellerClipsDataModel
import com.torsano.data.StorytellerStoriesDataModel
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.compose.categories.CategoriesUiState
import com.torsano.ui.compose.search.applyTitleCaseFromTheme
import com.torsano.ui.compose.search.getComposeFontFamily
import com.torsano.ui.compose.components.lists.grid.StorytellerClipsGrid
import com.torsano.ui.compose.components.lists.row.StorytellerStoriesRow
import com.torsano.ui.compose.embedded.LocalNestedScrollConnection

/**
 * The caller's modifier is applied to the LazyColumn, not to the outer Box.
 */
@Composable
internal fun CategoryResults(
    modifier: Modifier = Modifier,
    categoriesUiState: CategoriesUiState,
    storiesDataModel: StorytellerStoriesDataModel,
    clipsDataModel: StorytellerClipsDataModel,
) {
    val theme = categoriesUiState.theme
    // Chooses the dark or light palette from theme.isDark and takes its title color, which both
    // headers use.
    val foregroundColor = when (theme.isDark) {
        true -> DarkThemeColors.titleColor(theme)
        else -> LightThemeColors.titleColor(theme)
    }
    // Both headers share this one font family, taken from the theme's list title font.
    val headerFont = getComposeFontFamily(theme.lists.title.font)

    // When false, the whole Box is drawn at alpha 0, but its contents are still composed and laid
    // out.
    val isVisible = categoriesUiState.hasSearchResults
    // The stories and clips flags are independent. For example, stories false and clips true makes
    // adjustLayout true, while both false leaves it false.
    val isStoriesVisible = categoriesUiState.storiesVisible
    val isClipsVisible = categoriesUiState.clipsVisible

    // when clip search is visible but story search is not
    val adjustLayout = !isStoriesVisible && isClipsVisible

    // The Box gets a fresh Modifier, so only visibility affects it and the caller's modifier does
    // not.
    Box(
        modifier = Modifier
            .then(if (isVisible) Modifier else Modifier.alpha(0f))
    ) {

        // fillMaxSize comes after the caller's modifier, so the list fills whatever bounds the
        // caller's modifier leaves.
        LazyColumn(
            modifier = modifier.fillMaxSize(),
        ) {
            // All sections sit in one item, so they scroll together as a single block.
            item {
                // wrapContentHeight lets the column take the combined height of the headers, the
                // row and the grid.
                Column(
                    modifier = Modifier
                        .wrapContentHeight(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The hidden header still takes up its text height plus 32.dp of padding unless clips are shown alone.
                    Text(
                        text = stringResource(com.torsano.R.string.storyteller_search_stories_header).applyTitleCaseFromTheme(
                            theme
                        ),
                        fontSize = theme.lists.title.textSize.sp,
                        color = Color(foregroundColor),
                        fontWeight = FontWeight.Bold,
                        fontFamily = headerFont,
                        lineHeight = theme.lists.title.lineHeight.sp,
                        modifier = Modifier
                            .then(if (adjustLayout) Modifier.size(0.dp) else Modifier)
                            .padding(top = 16.dp, bottom = 16.dp)
                            .wrapContentWidth()
                            .then(if (isStoriesVisible) Modifier else Modifier.alpha(0f))
                    )
                    // The fixed 226.dp height stays reserved when both sections are hidden, because
                    // alpha only makes the row transparent. nestedScroll passes the row's scroll
                    // events to the connection supplied by the embedding screen.
                    StorytellerStoriesRow(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(if (adjustLayout) 0.dp else 226.dp)
                            .then(if (isStoriesVisible) Modifier else Modifier.alpha(0f))
                            // The connection is null unless a switcher provides one.
                            .then(LocalNestedScrollConnection.current?.let { Modifier.nestedScroll(it) } ?: Modifier),
                        dataModel = storiesDataModel,
                        delegate = CategoryResultsStoriesDelegate(),
                        searchInput = categoriesUiState.searchInput
                    )
                    // Unlike the stories header, this header never shrinks to zero. When clips are
                    // hidden it stays transparent and still takes its text height plus 32.dp of
                    // padding.
                    Text(
                        text = stringResource(com.torsano.R.string.storyteller_search_clips_header).applyTitleCaseFromTheme(
                            theme
                        ),
                        fontSize = theme.lists.title.textSize.sp,
                        color = Color(foregroundColor),
                        fontWeight = FontWeight.Bold,
                        fontFamily = headerFont,
                        lineHeight = theme.lists.title.lineHeight.sp,
                        modifier = Modifier
                            .padding(top = 16.dp, bottom = 16.dp)
                            .wrapContentWidth()
                            .then(if (isClipsVisible) Modifier else Modifier.alpha(0f))
                    )

                    // Hidden clips collapse to zero size. Shown clips get a bounded maximum
                    // height, which a grid needs inside a vertically scrolling LazyColumn. For
                    // example, a 2000-pixel display gives a 4000.dp cap.
                    StorytellerClipsGrid(
                        modifier = Modifier
                            .fillMaxSize()
                            .then(if (isClipsVisible) Modifier else Modifier.alpha(0f))
                            // caps the grid at twice the display height (raw pixel count taken as dp)
                            .then(if (!isClipsVisible) Modifier.size(0.dp) else Modifier.heightIn(max = LocalContext.current.resources.displayMetrics.heightPixels.dp * 2)),
                        dataModel = clipsDataModel,
                        delegate = CategoryResultsClipsDelegate(),
                        searchInput = categoriesUiState.searchInput
                    )
                }
            }
        }
    }
}
