/*
 * The cell shapes a list view can use: round or square.
 */
package com.torsano.domain.entities

enum class StorytellerListViewCellType {
    ROUND,
    SQUARE,
}
