package com.torsano.pager

import androidx.fragment.app.Fragment
import com.torsano.common.PagerHost
import com.torsano.ui.pager.StoryPagerViewModel
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * The story pager activity's view model (closing, dragging, paging), which the hosting activity hands out as a
 * PagerHost. Throws when the fragment is detached or its activity is no PagerHost.
 */
internal class CloseDelegate : ReadOnlyProperty<Fragment, StoryPagerViewModel> {

    override fun getValue(thisRef: Fragment, property: KProperty<*>): StoryPagerViewModel =
        (thisRef.requireActivity() as PagerHost).provideViewModel(StoryPagerViewModel::class.java)
}
