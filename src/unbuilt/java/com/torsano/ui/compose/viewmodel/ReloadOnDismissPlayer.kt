/*
 * When reloadOnExit is set and no search input exists, this waits 400 ms and then reloads without
 * forcing.
 */
package com.torsano.ui.compose.viewmodel

import kotlinx.coroutines.delay

internal suspend fun reloadOnDismissPlayer(
    model: StorytellerEntryPointViewModel<*>,
) {
    if (model.reloadingConfigTheme?.reloadOnExit == true && model.getSearchInput() == null) {
        delay(400)
        model.reloadData(forceReload = false)
    }
}
