/*
 * String keys naming navigation kinds: tabs, top-bar links, in-screen navigations.
 */
package com.vallavel.alliance.constants

object NavigationType {
    const val TABS = "tabs"
    const val TOP_BAR = "top_bar_links"
    const val PRIMARY_SCREEN_NAVIGATIONS = "primary_in_screen_navigations"
}
