/*
 * Chooses which parameter set copyParameters copies between materials.
 */
package com.brasara.extensions

enum class MaterialType {
    LED_VIDEO, LED_IMAGE, STANDARD
}
