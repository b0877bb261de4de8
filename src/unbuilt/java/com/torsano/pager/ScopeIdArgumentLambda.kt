/*
 * Reads the required scope id argument from the fragment, trying ClipCollectionScope,
 * ActivityScopeId, SearchScope and ClipLoadEmpty in that order under one key.
 */
package com.torsano.pager

import androidx.core.os.BundleCompat
import com.torsano.ads.ActivityScopeId
import com.torsano.ads.ClipCollectionScope
import com.torsano.ads.ClipLoadEmpty
import com.torsano.ads.ScopeId
import com.torsano.ads.SearchScope

internal class ScopeIdArgumentLambda(private val fragment: ClipsFragment) : Function0<ScopeId> {
    /**
     * Unlike ScopeIdOrDefaultLambda there is no default: a missing or unmatched value throws
     * IllegalStateException through error, and requireArguments throws when the fragment has no
     * arguments.
     */
    override fun invoke(): ScopeId = fragment.requireArguments().run {
    (BundleCompat.getParcelable(this, "ARG_SCOPE_ID",
    ClipCollectionScope::class.java)
    ?: BundleCompat.getParcelable(this, "ARG_SCOPE_ID",
    ActivityScopeId::class.java)
    ?: BundleCompat.getParcelable(this, "ARG_SCOPE_ID",
    SearchScope::class.java)
    ?: BundleCompat.getParcelable(this, "ARG_SCOPE_ID",
    ClipLoadEmpty::class.java)) ?: error("Intent missing required extra: [scopeId] ARG_SCOPE_ID")
    }
}
