/*
 * What pressing an SdkInformation line does: nothing, or opening its SDK's debug screen.
 */
package com.vallavel.alliance.sys.debug.base.data

enum class DebugInfoPressAction {
    NONE,
    LAUNCH_SDK_DEBUG
}
