/*
 * Holds the category details screen state and checks whether a date-sorted search on the
 * category's title has results. Construction starts the first check. Each restartSearch resets
 * selectedFlow to null, launches a check in viewModelScope that writes the result back, and
 * cancels the earlier job so that an older check stops competing with the newest one.
 */
package com.torsano.categorydetails

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torsano.clip.SearchInput
import com.torsano.clip.SearchParams
import com.torsano.domain.entities.Category
import com.torsano.search.SearchStoriesDataSource
import com.torsano.settings.SettingsThemeGetUseCase
import com.torsano.ui.search.SortOrder
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

internal class CategoryDetailsViewModel(
    private val searchDataSource: SearchStoriesDataSource,
    private val themeUseCase: SettingsThemeGetUseCase,
    category: Category
) : ViewModel() {

    /**
     * A category with a null display title searches for the empty string.
     */
    val searchState = SearchInput(category.displayTitle.orEmpty(), SearchParams(SortOrder.DATE))

    val loadingFlow = MutableStateFlow(false)
    /**
     * Null while a check is running, then whether the search found any results.
     */
    val selectedFlow = MutableStateFlow<Boolean?>(null)
    val favoriteFlow = MutableStateFlow(false)
    val visibleFlow = MutableStateFlow(false)
    val selectedCategoryView = CategoryDetailsFlow(selectedFlow)
    val errorFlow = MutableStateFlow(false)
    val themeLazy = lazy { themeUseCase.getTheme() }

    private var activeJob: Job? = null

    companion object {}

    init {
        restartSearch()
    }

    fun restartSearch() {
        selectedFlow.value = null
        val job = viewModelScope.launch {
            selectedFlow.value = searchDataSource.hasResults(searchState)
        }
        // The previous search is cancelled only after the new one has been launched
        activeJob?.cancel()
        activeJob = job
    }

}
