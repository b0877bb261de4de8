/*
 * Text case options; Buttons and the search heading both default to DEFAULT.
 */
package com.torsano.domain.entities.theme.builders

enum class TextCaseTheme {
    DEFAULT,
    UPPER,
    LOWER,
}
