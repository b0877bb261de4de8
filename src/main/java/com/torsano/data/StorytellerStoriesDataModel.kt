/*
 * Describes a story list filtered by optional categories. It is valid once any category list is
 * set, even an empty one.
 */
package com.torsano.data

import com.torsano.domain.entities.StorytellerListViewCellType
import com.torsano.domain.entities.StorytellerListViewStyle
import com.torsano.domain.entities.theme.builders.UiTheme

data class StorytellerStoriesDataModel(
    val categories: List<String>? = null,
    override val theme: UiTheme? = null,
    override val uiStyle: StorytellerListViewStyle = StorytellerListViewStyle.AUTO,
    override val displayLimit: Int = Int.MAX_VALUE,
    override val cellType: StorytellerListViewCellType = StorytellerListViewCellType.SQUARE,
) : StorytellerDataModel() {
    override val id: String get() = key + uuid

    override val key: String
        get() = "categories:" + categories?.joinToString(",") + cellType + displayLimit + uiStyle

    override fun isValid(): Boolean = categories != null
}
