package com.torsano.clip

import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import com.torsano.ads.ScopeId

/**
 * A fragment class's tag (its companion): the opener hands the fragment its scope in the arguments
 * under [key], and the fragment reads it back with [taggedBy].
 */
open class InjectTag {
    /** The argument key and fragment tag: the name of the tagged class's companion. */
    val key: String get() = javaClass.name
}

/** The scope the opener put in this fragment's arguments under [key]'s name. */
fun Fragment.taggedBy(key: InjectTag): ScopeId =
    BundleCompat.getParcelable(requireArguments(), key.key, ScopeId::class.java)
        ?: error("Fragment missing required argument: [scopeId] ${key.key}")

/** The owner of [scope]'s screen state: the activity that opened this fragment over that scope. */
fun Fragment.activityViewModelStoreOwner(scope: ScopeId): ViewModelStoreOwner = requireActivity()
