/*
 * Selects which per-type values ArConfiguration applies in its init block.
 */
package com.brasara.ar

enum class ConfigurationType {
    HOME,
    STADIUM,
    WORLD,
    PREVIEW,
    UGC_HOME,
    UGC_STADIUM,
    UGC_WORLD
}
