/*
 * A read-only delegate that finds a ClipsFragmentOwner view model for a fragment. Nothing is
 * cached, so every read repeats the whole search. The first host that returns a non-null model
 * wins, and a host returning null does not stop the search.
 */
package com.torsano.pager

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.torsano.viewmodel.ViewModelProviderHost
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

internal class FragmentViewModelProperty internal constructor(

) : ReadOnlyProperty<Fragment, ViewModel> {

    // Looks up the view model on the hosting activity first, then up the parent fragment chain
    override fun getValue(thisRef: Fragment, property: KProperty<*>): ViewModel {
        // requireActivity throws IllegalStateException if the fragment is not attached to an
        // activity.
        val activity = thisRef.requireActivity()
        if (activity is ViewModelProviderHost) {
            val viewModel: ViewModel? = activity.provideViewModel(ClipsFragmentOwner::class.java)
            if (viewModel != null) {
                return viewModel
            }
        }
        // The walk goes from the nearest parent outward, so a closer host wins over a farther one.
        var logicalParent: Fragment?=thisRef.parentFragment
        while (logicalParent != null) {
            val host = logicalParent
            if (host is ViewModelProviderHost) {
                val viewModel: ViewModel? = host.provideViewModel(ClipsFragmentOwner::class.java)
                if (viewModel != null) {
                    return viewModel
                }
            }
            logicalParent = host.parentFragment
        }
        // This is reached when no host supplies the model, including when the activity is not a
        // host and the fragment has no parent.
        throw InstantiationException("Unable to provide viewmodel of class ${ClipsFragmentOwner::class.java}")
    }

}
