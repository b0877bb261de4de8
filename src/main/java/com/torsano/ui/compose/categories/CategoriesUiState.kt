/*
 * Holds one immutable snapshot of visibility flags, search status, theme, optional settings theme
 * and optional search input.
 */
package com.torsano.ui.compose.categories

import com.torsano.clip.SearchInput
import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.domain.entities.theme.builders.UiTheme

/**
 * As a data class, equality and copy cover all eight fields, and settingsTheme and searchInput may
 * be null.
 */
data class CategoriesUiState(
    val storiesVisible: Boolean,
    val clipsVisible: Boolean,
    val searchInProgress: Boolean,
    val hasSearchResults: Boolean,
    val hasSearchNoSearchResults: Boolean,
    val theme: UiTheme.Theme,
    val settingsTheme: SettingsTheme?,
    val searchInput: SearchInput?,
)
