/*
 * Reads the fragment's scope id argument, trying ClipCollectionScope, ActivityScopeId, then
 * SearchScope under one key, and falls back to ClipLoadEmpty when none matches.
 */
package com.torsano.pager

import androidx.core.os.BundleCompat
import com.torsano.ads.ActivityScopeId
import com.torsano.ads.ClipCollectionScope
import com.torsano.ads.ClipLoadEmpty
import com.torsano.ads.ScopeId
import com.torsano.ads.SearchScope

class ScopeIdOrDefaultLambda(private val fragment: StoryFragment) : Function0<ScopeId> {
    
    /**
     * requireArguments still throws when the fragment has no arguments; only a missing or
     * other-typed value gets the default.
     */
    override fun invoke(): ScopeId = fragment.requireArguments().run {
    (BundleCompat.getParcelable(this, "ARG_SCOPE_ID", ClipCollectionScope::class.java)?:BundleCompat.getParcelable(this, "ARG_SCOPE_ID", ActivityScopeId::class.java)?:BundleCompat.getParcelable(this, "ARG_SCOPE_ID", SearchScope::class.java))
    } ?: ClipLoadEmpty
        
    
    
}
