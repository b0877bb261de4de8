package com.vallavel.alliance.sys.debug.base.data

/**
 * One line of the SDK info screen: the SDK, its version and packages, and what pressing it does.
 */
data class SdkInformation(
    val name: String?,
    val version: String?,
    val packages: String? = null,
    val pressAction: DebugInfoPressAction = DebugInfoPressAction.NONE,
    val deepLink: String? = null
)
