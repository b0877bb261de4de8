/*
 * Reads the fragment's scope identifier from its arguments bundle and falls back to ClipLoadEmpty
 * when none is found.
 */
package com.torsano.categorydetails

import androidx.core.os.BundleCompat
import com.torsano.ads.ActivityScopeId
import com.torsano.ads.ClipCollectionScope
import com.torsano.ads.ClipLoadEmpty
import com.torsano.ads.ScopeId
import com.torsano.ads.SearchScope
import com.torsano.ui.pager.clips.categorydetails.CategoryDetailsFragment

/** Resolves the scope identifier stored in the fragment arguments. */
internal class FragmentScopeIdLambda(private val fragment: CategoryDetailsFragment) :
    () -> ScopeId {
    override fun invoke(): ScopeId {
        val args = fragment.arguments
        // Tries ARG_SCOPE_ID as ClipCollectionScope, then ActivityScopeId, then SearchScope, and
        // takes the first that resolves; a missing bundle, or a key holding none of these types,
        // gives ClipLoadEmpty.
        return if (args == null) ClipLoadEmpty else
            (BundleCompat.getParcelable(args, "ARG_SCOPE_ID", ClipCollectionScope::class.java)
                ?: BundleCompat.getParcelable(args, "ARG_SCOPE_ID", ActivityScopeId::class.java)
                ?: BundleCompat.getParcelable(args, "ARG_SCOPE_ID", SearchScope::class.java))
                ?: ClipLoadEmpty
    }
}
