/*
 * Recovers the scope id from the host fragment's arguments by trying each concrete scope class
 * under one key in a fixed order, and throws when none matches.
 */
package com.torsano.pager

import androidx.core.os.BundleCompat
import com.torsano.ads.ActivityScopeId
import com.torsano.ads.ClipCollectionScope
import com.torsano.ads.ClipLoadEmpty
import com.torsano.ads.ScopeId
import com.torsano.ads.SearchScope

class ScopeIdArgProvider(private val fragment: ClipFragmentHost) {

    operator fun invoke(): ScopeId {
        val args = fragment.requireArguments()

        // BundleCompat gives null when the stored value is not of the requested class, so each
        // elvis step falls through to the next candidate; e.g. a stored SearchScope misses the
        // first two lookups and is returned by the third. The exception is reached when the key is
        // absent, holds null or holds a type outside these four.
        return BundleCompat.getParcelable(
            args,
            "ARG_SCOPE_ID",
            ClipCollectionScope::class.java
        )
            ?: BundleCompat.getParcelable(
                args,
                "ARG_SCOPE_ID",
                ActivityScopeId::class.java
            )
            ?: BundleCompat.getParcelable(
                args,
                "ARG_SCOPE_ID",
                SearchScope::class.java
            )
            ?: BundleCompat.getParcelable(
                args,
                "ARG_SCOPE_ID",
                ClipLoadEmpty::class.java
            )
            ?: throw IllegalStateException("Intent missing required extra: [scopeId] ARG_SCOPE_ID")
    }
}
