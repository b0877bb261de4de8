/*
 * A page that can be told which pager holds it and can switch that pager's swiping on or off.
 */
package com.vallavel.alliance.ui.interfaces

import com.vallavel.alliance.ui.views.widgets.AllianceViewPager

interface ViewPagerInterface {
    fun setViewPager(pager: AllianceViewPager?)
    fun setPagerEnabled(enabled: Boolean)
}
