package com.brasara.states

/**
 * Lists the three values an ArState can hold, with no extra data or behavior.
 */
enum class ArState {
    MOMENTS,
    UGC,
    STANDALONE_UGC
}
