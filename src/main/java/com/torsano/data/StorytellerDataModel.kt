/*
 * A sealed base for list data models. Each subclass builds key from its settings and id from key
 * plus a uuid drawn once per instance, so models with equal settings can still be told apart.
 */
package com.torsano.data

import com.torsano.domain.entities.StorytellerListViewCellType
import com.torsano.domain.entities.StorytellerListViewStyle
import com.torsano.domain.entities.theme.builders.UiTheme
import java.util.UUID

sealed class StorytellerDataModel(
    open val theme: UiTheme? = null,
    open val uiStyle: StorytellerListViewStyle = StorytellerListViewStyle.AUTO,
    open val displayLimit: Int = Int.MAX_VALUE,
    open val cellType: StorytellerListViewCellType = StorytellerListViewCellType.SQUARE,
    internal val uuid: String = UUID.randomUUID().toString(),
) {
    /**
     * This is derived on each read from cellType.
     */
    internal val isRound: Boolean get() = cellType == StorytellerListViewCellType.ROUND

    abstract val id: String
    abstract fun isValid(): Boolean

    internal abstract val key: String
}
