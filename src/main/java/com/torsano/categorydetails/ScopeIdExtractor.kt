/*
 * Reads the scope id the activity was started with, trying each supported scope type in turn under
 * the same extra key.
 */
package com.torsano.categorydetails

import androidx.core.content.IntentCompat
import com.torsano.ads.ActivityScopeId
import com.torsano.ads.ClipCollectionScope
import com.torsano.ads.ClipLoadEmpty
import com.torsano.ads.ScopeId
import com.torsano.ads.SearchScope
import com.torsano.ui.pager.clips.categorydetails.ClipCategoryDetailsActivity

internal class ScopeIdExtractor(private val activity: ClipCategoryDetailsActivity) : () -> ScopeId {

    override fun invoke(): ScopeId {
        val intent = activity.intent
        // The first type whose extra is found wins, because IntentCompat returns null when the
        // stored value is not of the requested class; when no type matches, an
        // IllegalStateException is thrown instead of returning null.
        return IntentCompat.getParcelableExtra(intent, "ARG_SCOPE_ID", ClipCollectionScope::class.java)
            ?: IntentCompat.getParcelableExtra(intent, "ARG_SCOPE_ID", ActivityScopeId::class.java)
            ?: IntentCompat.getParcelableExtra(intent, "ARG_SCOPE_ID", SearchScope::class.java)
            ?: IntentCompat.getParcelableExtra(intent, "ARG_SCOPE_ID", ClipLoadEmpty::class.java)
            ?: throw IllegalStateException("Intent missing required extra: [scopeId] ARG_SCOPE_ID")
    }
}
