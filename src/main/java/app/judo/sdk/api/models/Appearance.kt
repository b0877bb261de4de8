package app.judo.sdk.api.models

/**
 * Whether an experience shows its light or dark colours; AUTO follows the device's night mode.
 */
enum class Appearance { LIGHT, DARK, AUTO }
