/*
 * A list's light or dark choice; UiTheme.activeTheme resolves AUTO from night mode.
 */
package com.torsano.domain.entities

enum class StorytellerListViewStyle {
    AUTO,
    LIGHT,
    DARK,
}
