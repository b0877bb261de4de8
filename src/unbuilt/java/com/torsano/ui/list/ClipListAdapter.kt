package com.torsano.ui.list

import com.torsano.domain.entities.StorytellerListViewCellType
import com.torsano.domain.entities.StorytellerListViewStyle
import com.torsano.domain.entities.theme.builders.UiTheme

/**
 * Adapter for clip list.
 * Adapter is responsible for holding the data.
 *
 * @param cellType - type of cell, available values see StorytellerListViewCellType
 * @param uiStyle - POJO encapsulates style of cell ui component
 * @param uiTheme - POJO encapsulates theme of cell ui component
 */
class ClipListAdapter(
    cellType: StorytellerListViewCellType,
    uiStyle: StorytellerListViewStyle,
    uiTheme: UiTheme,
) : BaseStorytellerListAdapter(cellType, uiStyle, uiTheme)
