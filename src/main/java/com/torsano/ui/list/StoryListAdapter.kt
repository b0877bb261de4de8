package com.torsano.ui.list

import com.torsano.domain.entities.StorytellerListViewCellType
import com.torsano.domain.entities.StorytellerListViewStyle
import com.torsano.domain.entities.theme.builders.UiTheme

/**
 * Adapter for the stories shown in a Storyteller list.
 */
class StoryListAdapter(
    cellType: StorytellerListViewCellType,
    uiStyle: StorytellerListViewStyle,
    uiTheme: UiTheme,

    ) : BaseStorytellerListAdapter(cellType, uiStyle, uiTheme) {

}
