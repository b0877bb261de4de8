/*
 * Draws a category screen: a 56dp header with a back button, the category title and an optional
 * follow toggle, then a divider, then the results list, with a no-results message and a progress
 * spinner layered over the list. Colors come from categoriesUiState.theme. The follow icon's URL
 * is read from the settings theme by getFollowIconUrl and loaded through getAsyncPainter, which
 * has a bundled drawable as its error image. Focus on each header button is kept in remembered
 * state so a border can be drawn while it is focused, and clicks go straight to the caller's
 * callbacks.
 */
package com.torsano.ui.compose.categories

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import com.torsano.R
import com.torsano.data.StorytellerClipsDataModel
import com.torsano.data.StorytellerStoriesDataModel
import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.domain.entities.Category
import com.torsano.modifiers.conditionalModifier
import com.torsano.colors.DarkThemeColors
import com.torsano.colors.LightThemeColors
import com.torsano.ui.compose.categories.results.CategoryResults
import com.torsano.ui.compose.categories.results.NoCategoriesFound

/**
 * Holds no follow state of its own: isFollowed and showFollowButton come from the caller, so the
 * icon changes only after the caller recomposes with a new isFollowed.
 */
@Composable
fun CategoryScreen(
    categoriesUiState: CategoriesUiState,
    storiesDataModel: StorytellerStoriesDataModel,
    clipsDataModel: StorytellerClipsDataModel,
    showFollowButton: Boolean,
    isFollowed: Boolean,
    clipCategory: Category,
    modifier: Modifier = Modifier,
    onClickBack: () -> Unit,
    onClickFollow: (isFollowed: Boolean) -> Unit
) {
    val theme = categoriesUiState.theme
    // Text and header background colors swap between dark and light themes
    val textColor = Color(if (theme.isDark) LightThemeColors.backgroundColor(theme) else DarkThemeColors.backgroundColor(theme))
    val backgroundColor = Color(if (theme.isDark) DarkThemeColors.backgroundColor(theme) else LightThemeColors.backgroundColor(theme))

    // Each flag is written by onFocusChanged and read by conditionalModifier, so a focused button
    // gets a border on the next composition; remember keeps the flag across recompositions.
    val backBtnFocusState = remember { mutableStateOf(false) }
    val followBtnFocusState = remember { mutableStateOf(false) }

    Box(modifier = modifier.fillMaxSize()) {
        Column {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .background(backgroundColor),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The back button is a fixed 48dp box, and its focus border is white on dark
                // themes and black on light ones so it stands out against the header.
                Box(
                    modifier = Modifier
                        .onFocusChanged { focusState ->
                            backBtnFocusState.value = focusState.isFocused
                        }
                        .conditionalModifier(backBtnFocusState.value) {
                            border(
                                2.dp,
                                color = if (theme.isDark) Color.White else Color.Black
                            )
                        }
                        .clickable { onClickBack() }
                        .size(48.dp)
                ) {
                    Icon(
                        painterResource(R.drawable.storyteller_ic_back),
                        stringResource(R.string.storyteller_accessibility_backBtn),
                        tint = textColor
                    )
                }
                // A null displayTitle shows as an empty title instead of failing, and SpaceBetween
                // places the title between the two 48dp boxes.
                Text(
                    text = clipCategory.displayTitle ?: "",
                    style = MaterialTheme.typography.titleLarge.copy(
                        color = textColor,
                        fontWeight = FontWeight.Bold
                    )
                )
                if (showFollowButton) {
                    Box(
                        modifier = Modifier
                            .padding(end = 8.dp)
                            .size(48.dp)
                            .wrapContentSize(Alignment.Center)
                            .onFocusChanged { focusState ->
                                followBtnFocusState.value = focusState.isFocused
                            }
                            .conditionalModifier(followBtnFocusState.value) {
                                border(
                                    2.dp,
                                    color = if(theme.isDark) Color.White
                                            else Color.Black
                                )
                            }.clickable {
                                // Passes the state before the click, not the new one: true means
                                // the user tapped while already following, and the caller decides
                                // what to change.
                                onClickFollow(isFollowed)
                            }
                            .semantics {
                                // The spoken label reads, for example, "Unfollow News" while
                                // followed, because the icon inside has a null content
                                // description.
                                contentDescription =
                                    (if (isFollowed) "Unfollow" else "Follow") +
                                        " ${clipCategory.displayTitle}"
                            }

                    ) {
                        // Null when there is no settings theme or no followIcons for the current
                        // mode.
                        val url = getFollowIconUrl(
                            theme.isDark,
                            isFollowed,
                            theme = categoriesUiState.settingsTheme
                        )

                        // With a themed URL the image keeps its own colors through an Unspecified
                        // tint and is sized to 48dp. Without one, the painter's output is tinted
                        // with textColor at the Icon's default size.
                        Icon(
                            getAsyncPainter(url, isFollowed),
                            contentDescription = null,
                            tint = if (!url.isNullOrBlank()) Color.Unspecified else textColor,
                            modifier = Modifier.then(
                                if (!url.isNullOrBlank()) Modifier.size(48.dp)
                                else Modifier
                            )
                        )
                    }
                } else {
                    // An empty 48dp placeholder stands in for the hidden follow button, so
                    // SpaceBetween keeps the title in the same place.
                    Box(
                        modifier = Modifier
                            .size(48.dp)
                    )
                }
            }

            // The divider color comes from a separate dark or light color resource, not from the
            // theme's background colors.
            Divider(
                modifier = Modifier.fillMaxWidth(),
                color = colorResource(if (theme.isDark) R.color.storyteller_categories_bottom_border_dark
                else R.color.storyteller_categories_bottom_border_light),
                thickness = 1.dp
            )

            Box(modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp)) {
                CategoryResults(
                    categoriesUiState = categoriesUiState,
                    storiesDataModel = storiesDataModel,
                    clipsDataModel = clipsDataModel
                )
            }
        }
        // Drawn after the Column inside the same Box, so these overlays sit on top of the results.
        // The two checks are independent, so the no-results message and the spinner can both show
        // at once.
        Box(modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp)) {
            if (categoriesUiState.hasSearchNoSearchResults) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    NoCategoriesFound(categoriesUiState)
                }
            }
            if (categoriesUiState.searchInProgress) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(
                        modifier = Modifier.wrapContentSize(),
                        color = textColor,
                    )
                }
            }
        }
    }
}

/**
 * Returns the followed or unfollowed URL for the active mode, and any null link in the chain gives
 * null. For example, a theme with only light settings returns null when isDarkMode is true.
 */
fun getFollowIconUrl(isDarkMode: Boolean, isFollowed: Boolean, theme: SettingsTheme?): String? {
    // The dark and light settings have their own FollowIcons types, so each is read on its own.
    return if (isDarkMode) {
        theme?.dark?.categoryScreen?.followIcons?.let { if (isFollowed) it.followed else it.unfollowed }
    } else {
        theme?.light?.categoryScreen?.followIcons?.let { if (isFollowed) it.followed else it.unfollowed }
    }
}

/**
 * Follow state picks only the error image, and the same url is the model either way. The followed
 * case falls back to the unfollow drawable, and the other case falls back to the follow drawable.
 */
@Composable
fun getAsyncPainter(url: String?, isFollowed: Boolean): AsyncImagePainter {
    return if (isFollowed) {
        rememberAsyncImagePainter(
            model = url, error = painterResource(R.drawable.ic_storyteller_category_unfollow)
        )
    } else {
        rememberAsyncImagePainter(
            model = url, error = painterResource(R.drawable.ic_storyteller_category_follow)
        )
    }
}
