/*
 * Describes a clip list bound to one collection, filling in the identity and validity hooks that
 * the sealed base requires.
 */
package com.torsano.data

import com.torsano.domain.entities.StorytellerListViewCellType
import com.torsano.domain.entities.StorytellerListViewStyle
import com.torsano.domain.entities.theme.builders.UiTheme

data class StorytellerClipsDataModel(
    val collection: String,
    override val theme: UiTheme? = null,
    override val uiStyle: StorytellerListViewStyle = StorytellerListViewStyle.AUTO,
    override val displayLimit: Int = Int.MAX_VALUE,
    override val cellType: StorytellerListViewCellType = StorytellerListViewCellType.SQUARE,
) : StorytellerDataModel() {
    override val id: String get() = key + uuid

    /**
     * The fields are joined with no separators. Two instances with equal settings share a key,
     * while their ids differ by uuid.
     */
    override val key: String
        get() = collection + cellType + displayLimit + uiStyle

    /**
     * A collection that is empty or only whitespace is invalid.
     */
    override fun isValid(): Boolean = collection.isNotBlank()
}
