package com.vallavel.alliance.constants

/**
 * Which web view a link opens in: a partner's page, or an app page with the native bridge.
 */
enum class WEBVIEW_TYPE {
    PARTNER,
    ALLIANCE
}
