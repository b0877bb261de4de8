/*
 * Reads the scope a ClipPagerActivity was launched with, as a no-argument function that can be
 * passed wherever a ScopeId supplier is expected.
 */
package com.torsano.pager

import androidx.core.content.IntentCompat
import com.torsano.ads.ActivityScopeId
import com.torsano.ads.ClipCollectionScope
import com.torsano.ads.ClipLoadEmpty
import com.torsano.ads.ScopeId
import com.torsano.ads.SearchScope
import com.torsano.ui.pager.ClipPagerActivity

class ScopeIdIntentLambda(val activity: ClipPagerActivity) : () -> ScopeId {
    override fun invoke(): ScopeId {
        // The intent is read again on every call, so after the activity's setIntent the next call
        // sees the new extras. The first typed lookup that returns non-null decides the result,
        // and if none matches the call throws instead of returning null.
        val intent = activity.intent
        // Each known scope type is tried in turn under the same extra key
        val scopeId: ScopeId = IntentCompat.getParcelableExtra(intent, "ARG_SCOPE_ID", ActivityScopeId::class.java)
            ?: IntentCompat.getParcelableExtra(intent, "ARG_SCOPE_ID", SearchScope::class.java)
            ?: IntentCompat.getParcelableExtra(intent, "ARG_SCOPE_ID", ClipCollectionScope::class.java)
            ?: IntentCompat.getParcelableExtra(intent, "ARG_SCOPE_ID", ClipLoadEmpty::class.java)
            ?: throw IllegalStateException("Intent missing required extra: [scopeId] ARG_SCOPE_ID")
        return scopeId
    }
}
