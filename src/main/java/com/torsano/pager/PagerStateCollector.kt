/*
 * Joins the active-story and page flows so that PlaycardReloadLambda gets both latest values on
 * each emission once both have emitted, for as long as scope lives.
 */
package com.torsano.pager

import com.torsano.ads.StoriesDataModel
import com.torsano.ui.pager.StoryPagerActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn

internal class PagerStateCollector(val scope: CoroutineScope, val dataModel: StoriesDataModel, val activity: StoryPagerActivity) {
    fun collect() {
        combine(dataModel.activeStory, dataModel.pageFlow, PlaycardReloadLambda(activity)).launchIn(scope)
    }
}
