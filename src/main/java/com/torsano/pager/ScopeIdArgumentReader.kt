/*
 * Reads the required scope id from the fragment's arguments under ARG_SCOPE_ID, trying four
 * Parcelable classes in turn and returning the first match.
 */
package com.torsano.pager

import androidx.fragment.app.Fragment
import androidx.core.os.BundleCompat

import com.torsano.ads.ActivityScopeId
import com.torsano.ads.ClipCollectionScope
import com.torsano.ads.ClipLoadEmpty
import com.torsano.ads.ScopeId
import com.torsano.ads.SearchScope

internal class ScopeIdArgumentReader(private val fragment: Fragment) : () -> ScopeId {
    override fun invoke(): ScopeId {
        // requireArguments throws when the fragment has no arguments bundle.
        val args = fragment.requireArguments()
        // The first non-null lookup wins; if no class matches, error() throws an
        // IllegalStateException that names the missing extra.
        return BundleCompat.getParcelable(args, "ARG_SCOPE_ID", ClipCollectionScope::class.java)
            ?: BundleCompat.getParcelable(args, "ARG_SCOPE_ID", ActivityScopeId::class.java)
            ?: BundleCompat.getParcelable(args, "ARG_SCOPE_ID", SearchScope::class.java)
            ?: BundleCompat.getParcelable(args, "ARG_SCOPE_ID", ClipLoadEmpty::class.java)
            ?: error("Intent missing required extra: [scopeId] ARG_SCOPE_ID")
    }
}
