/*
 * Lists the five anchor detection modes: fields, planes, target images or world tracking.
 */
package com.brasara.utils

enum class AnchorDetectionMode {
    FIELD, FIELD_PLANE, PLANE, TARGET_IMAGE, WORLD_TRACKING
}
