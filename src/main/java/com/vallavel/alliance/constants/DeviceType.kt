/*
 * Device kinds, with UNKNOWN and NOT_SET kept as separate values.
 */
package com.vallavel.alliance.constants

enum class DeviceType {
    PHONE,
    TABLET,
    UNKNOWN,
    NOT_SET
}
