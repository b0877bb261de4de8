/*
 * Each entry intent carries a distinct negative integer, from -1 to -3.
 */
package com.brasara.model

enum class EntryIntent(val value: Int) {
    HOLOMOJI(-1),
    WIN_PROBABILITY(-2),
    SELFIE_CAM(-3)
}
