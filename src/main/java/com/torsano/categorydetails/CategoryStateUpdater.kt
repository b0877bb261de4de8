/*
 * Copies the category view model's current search state into a Compose state holder each time run
 * is called, so readers of that state recompose.
 */
package com.torsano.categorydetails

import androidx.compose.runtime.MutableState
import com.torsano.clip.SearchInput
import kotlinx.coroutines.CoroutineScope

internal class CategoryStateUpdater(
    private val viewModel: CategoryDetailsViewModel,
    private val state: MutableState<SearchInput?>,
) {
    suspend fun run(scope: CoroutineScope) {
        state.value = viewModel.searchState
    }
}
