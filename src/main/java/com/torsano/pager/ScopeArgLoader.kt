/*
 * Reads the pager activity's scope id from the intent that launched it. It tries four parcelable
 * scope types under one extra key, in turn, and fails at once when none of them is found.
 */
package com.torsano.pager

import androidx.core.content.IntentCompat
import com.torsano.ads.ActivityScopeId
import com.torsano.ads.ClipCollectionScope
import com.torsano.ads.ClipLoadEmpty
import com.torsano.ads.ScopeId
import com.torsano.ads.SearchScope
import com.torsano.ui.pager.BaseStoryPagerActivity

internal class ScopeArgLoader(
    private val activity: BaseStoryPagerActivity
) : () -> ScopeId {

    override fun invoke(): ScopeId {
        val intent = activity.intent

        // The four lookups share the key "ARG_SCOPE_ID", and the first type that yields a non-null
        // value wins; a parcel of any other ScopeId type reads as null at every step.
        val fromIntentCompat =
            (IntentCompat.getParcelableExtra(
                intent,
                "ARG_SCOPE_ID",
                ClipCollectionScope::class.java
            ) ?: IntentCompat.getParcelableExtra(
                intent, "ARG_SCOPE_ID", ActivityScopeId::class.java
            ) ?: IntentCompat.getParcelableExtra(
                intent, "ARG_SCOPE_ID", SearchScope::class.java
            ) ?: IntentCompat.getParcelableExtra(
                intent, "ARG_SCOPE_ID", ClipLoadEmpty::class.java
            ))

        // A missing extra, or an unlisted scope type, ends here with an IllegalStateException; no
        // default scope is used.
        return if (fromIntentCompat == null) throw IllegalStateException(
            "Intent missing required extra: [scopeId] ARG_SCOPE_ID"
        ) else fromIntentCompat
    }
}
