package com.torsano.domain.entities.theme.builders

/** Which of the builder's light and dark themes a built [UiTheme] carries. */
enum class ThemeType {
    LIGHT,
    DARK,
    LIGHT_AND_DARK,
}
