/*
 * Lists six facing directions for a plane, one per axis direction.
 */
package com.brasara.ar.basic_nodes

enum class PlaneType {
    FACING_FORWARD,
    FACING_UP,
    FACING_DOWN,
    FACING_BACK,
    FACING_RIGHT,
    FACING_LEFT
}
