package com.brasara.model

// This enum class represents a page.
//
// value = The name of the page
enum class PageDetail(val value: String) {
    /**
     * Each value is lowercase with spaces, so it never equals its constant's name.
     */
    GAME_MOMENTS("game moments"),
    UGC_PREVIEW("preview"),
    CAMERA("camera"),
    EXPLAINER("explainer"),
    SCAN_FIELD("scan field"),
    SETTINGS("settings"),
    LOADING("loading")
}
