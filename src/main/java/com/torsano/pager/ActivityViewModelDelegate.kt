/*
 * Resolves the ClipPagerViewModel for the fragment that owns the property by asking PagerHost
 * implementations along its host chain and returning the first non-null answer.
 */
package com.torsano.pager

import androidx.fragment.app.Fragment
import com.torsano.common.PagerHost
import com.torsano.ui.pager.ClipPagerViewModel
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Looks for a ClipPagerViewModel in the activity first, then in ancestor fragments from nearest to
 * farthest. Throws InstantiationException if none provides one.
 */
internal class ActivityViewModelDelegate() :
    ReadOnlyProperty<Any, ClipPagerViewModel> {

    @Suppress("unchecked_cast")
    override fun getValue(thisRef: Any, property: KProperty<*>): ClipPagerViewModel {

        // The delegate only works on Fragment properties; any other receiver fails here with
        // ClassCastException.
        val fragment = thisRef as Fragment
        // requireActivity throws IllegalStateException while the fragment is detached, so reading
        // the property before attach fails before any lookup happens.
        val activity = fragment.requireActivity()
        if (activity is PagerHost) {
            val storyViewModel = activity.provideViewModel(ClipPagerViewModel::class.java)
            if (storyViewModel != null) {
                return storyViewModel as ClipPagerViewModel
            }
        }

        // A host that returns null is skipped rather than treated as an error, and the search
        // moves one level further out.
        var p = fragment.parentFragment
        while (p != null) {
            if (p is PagerHost) {
                val storyViewModel = p.provideViewModel(ClipPagerViewModel::class.java)
                if (storyViewModel != null) {
                    return storyViewModel as ClipPagerViewModel
                }
            }
            p = p.parentFragment
        }
        throw InstantiationException(
            "Unable to provide viewmodel of class " + ClipPagerViewModel::class.java
        )
    }
}
