package com.torsano.ui.compose.embedded

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.torsano.categories.Category

import kotlinx.coroutines.CoroutineScope

// Copies the pending category, when there is one, into the selected category.
internal fun syncSelectedCategory(
    pendingCategory: State<Category?>,
    selectedCategory: MutableState<Category>
): suspend CoroutineScope.() -> Unit = {
    if (pendingCategory.value != null) selectedCategory.value = pendingCategory.value ?: selectedCategory.value
}
