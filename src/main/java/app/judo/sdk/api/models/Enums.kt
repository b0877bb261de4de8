/*
 * Sets of values that the node models use for alignment, text, image resizing, segues, fonts,
 * request methods, menu items and the status bar.
 */
package app.judo.sdk.api.models

/**
 * Alignment combines both axes in nine cases; VerticalAlignment and HorizontalAlignment each cover
 * one axis.
 */
enum class Alignment { CENTER, TOP, BOTTOM, LEADING, TRAILING, TOP_LEADING, TOP_TRAILING, BOTTOM_LEADING, BOTTOM_TRAILING }

enum class Axis { HORIZONTAL, VERTICAL }

/**
 * FIRST_TEXT_BASELINE is the one case here that is not a plain top, centre or bottom position.
 */
enum class VerticalAlignment { TOP, CENTER, BOTTOM, FIRST_TEXT_BASELINE }

enum class HorizontalAlignment { LEADING, CENTER, TRAILING }

enum class TextAlignment { LEADING, CENTER, TRAILING }

enum class TextTransform { UPPERCASE, LOWERCASE }

enum class ResizingMode { ORIGINAL, STRETCH, TILE, SCALE_TO_FILL, SCALE_TO_FIT }

enum class SegueStyle { PUSH, MODAL }

enum class FontWeight { ULTRA_LIGHT, THIN, LIGHT, REGULAR, MEDIUM, SEMIBOLD, BOLD, HEAVY, BLACK }

enum class HttpMethod { GET, POST, PUT }

enum class MenuItemVisibility { NEVER, IF_ROOM, ALWAYS }

enum class StatusBarStyle { DEFAULT, LIGHT, DARK, INVERTED }
