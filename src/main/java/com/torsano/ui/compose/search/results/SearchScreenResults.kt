/*
 * Renders search results as one scrolling column: a stories section (themed header plus a
 * fixed-height row) above a clips section (themed header plus a grid). Flags from SearchUiState
 * decide what shows, through the visible modifier at the end of the file. That modifier only makes
 * content transparent, so anything it hides still takes up layout space unless it is also
 * collapsed to zero size. The outer Box hides everything when search is not visible, and the
 * LazyColumn hides when there is no results container. Both sections sit in a single lazy item, so
 * the list composes and scrolls them as one unit.
 */
package com.torsano.ui.compose.search.results

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.torsano.R
import com.torsano.data.StorytellerClipsDataModel
import com.torsano.data.StorytellerStoriesDataModel
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.colors.DarkThemeColors
import com.torsano.colors.LightThemeColors
import com.torsano.ui.compose.components.lists.grid.StorytellerClipsGrid
import com.torsano.ui.compose.components.lists.row.StorytellerStoriesRow
import com.torsano.ui.compose.search.SearchUiState
import com.torsano.ui.compose.search.applyTitleCaseFromTheme
import com.torsano.ui.compose.search.getComposeFontFamily
import com.torsano.ui.list.StorytellerListViewDelegate

/**
 * The caller's modifier is applied to the inner LazyColumn, not the outer Box. The Box always
 * starts from a fresh Modifier, so the caller's size and padding constrain the scrolling list
 * itself.
 */
@Composable
internal fun StorytellerSearchResults(
    modifier: Modifier = Modifier,
    theme: UiTheme.Theme,
    searchUiState: SearchUiState,
    storiesDelegate: StorytellerListViewDelegate,
    storiesDataModel: StorytellerStoriesDataModel,
    clipsDelegate: StorytellerListViewDelegate,
    clipsDataModel: StorytellerClipsDataModel
) {
    // The title colour is picked from the dark or light palette by the theme's isDark flag, then
    // wrapped with Color at both headers.
    val titleColor = if (theme.isDark) {
        DarkThemeColors.titleColor(theme)
    } else {
        LightThemeColors.titleColor(theme)
    }

    // The font family is resolved once and shared by the stories and clips headers, so they always
    // match.
    val titleFont = getComposeFontFamily(theme.lists.title.font)

    Box(
        modifier = Modifier.visible(searchUiState.searchVisible)
    ) {
        LazyColumn(
            modifier = modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp)
                .visible(searchUiState.hasSearchResultsContainer)
        ) {
            item {
                // The stories column collapses to zero size only when stories are hidden and clips
                // are shown, so the clips move to the top. With storiesVisible false and
                // clipsVisible true it measures 0dp. With both flags false it keeps its full size
                // but draws nothing.
                Column(
                    modifier = Modifier.then(
                        if (!searchUiState.storiesVisible && searchUiState.clipsVisible) {
                            Modifier.size(0.dp)
                        } else {
                            Modifier
                        }
                    ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    val storiesHeaderText =
                        stringResource(R.string.storyteller_search_stories_header)
                    val storiesHeader = storiesHeaderText.applyTitleCaseFromTheme(theme)
                    // When stories are hidden this header becomes transparent but still keeps its
                    // text height plus 32dp of vertical padding, unless the column above is
                    // collapsed.
                    Text(
                        text = storiesHeader,
                        modifier = Modifier
                            .padding(top = 16.dp, bottom = 16.dp)
                            .wrapContentWidth()
                            .visible(searchUiState.storiesVisible),
                        color = Color(titleColor),
                        fontSize = theme.lists.title.textSize.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = titleFont,
                        lineHeight = theme.lists.title.lineHeight.sp

                        )
                    val searchInput = searchUiState.searchInput
                    val searchVisible = searchUiState.searchVisible
                    // The row always takes 226dp of height, whatever its content, and receives the
                    // current search input and visibility from the state.
                    StorytellerStoriesRow(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(226.dp)
                            .visible(searchUiState.storiesVisible),
                        dataModel = storiesDataModel,
                        delegate = storiesDelegate,
                        searchInput = searchInput,
                        searchVisible = searchVisible
                    )
                }
                // The clips header is never collapsed, only made transparent. Its padded space
                // therefore remains below the stories section even when clips are hidden.
                val clipsHeaderText = stringResource(R.string.storyteller_search_clips_header)
                val clipsHeader = clipsHeaderText.applyTitleCaseFromTheme(theme)
                Text(
                    text = clipsHeader,
                    modifier = Modifier
                        .padding(top = 16.dp, bottom = 16.dp)
                        .wrapContentWidth()
                        .visible(searchUiState.clipsVisible),
                    color = Color(titleColor),
                    fontSize = theme.lists.title.textSize.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = titleFont,
                    lineHeight = theme.lists.title.lineHeight.sp

                    )
                // Hidden grid collapses; visible grid is capped at twice the screen height in pixels, taken as dp
                val clipsModifier = Modifier
                    .fillMaxSize()
                    .visible(searchUiState.clipsVisible)
                    .then(
                        if (!searchUiState.clipsVisible)
                            Modifier.size(0.dp) else
                            Modifier.heightIn(
                                max = LocalContext.current.resources.displayMetrics.heightPixels.dp * 2
                            )
                    )
                val searchInput = searchUiState.searchInput
                val searchVisible = searchUiState.searchVisible
                // The heightIn cap in clipsModifier gives the grid a finite maximum height. Items
                // inside the LazyColumn are otherwise measured with unbounded height.
                StorytellerClipsGrid(
                    modifier = clipsModifier,
                    dataModel = clipsDataModel,
                    panelMode = false,
                    delegate = clipsDelegate,
                    searchInput = searchInput,
                    searchVisible = searchVisible
                )
            }
        }
    }
}

/**
 * Hides content by setting its alpha to zero, which changes only how it draws. Measurement,
 * placement and pointer input carry on as if it were shown.
 */
fun Modifier.visible(visible: Boolean): Modifier =
    then(if (visible) Modifier else Modifier.alpha(0f))
