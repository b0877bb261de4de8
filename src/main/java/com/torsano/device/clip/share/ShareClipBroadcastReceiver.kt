package com.torsano.device.clip.share

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.torsano.ads.ActivityScopeId
import com.torsano.ads.ClipCollectionScope
import com.torsano.ads.ClipLoadEmpty
import com.torsano.ads.SearchScope
import com.torsano.config.ScopeComponent
import com.torsano.di.ComponentHolder
import com.torsano.di.StorytellerComponent
import com.torsano.scope.readScope
import com.torsano.search.ShareIntentHandler

/**
 * The clip share chooser's callback (search.ClipSharer): logs the share in the clip's scope through
 * search.ShareIntentHandler, with the scope's component.
 */
class ShareClipBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // ClipSharer names the scope by its class; readScope takes the namespace of that class.
        val namespace = SCOPE_NAMESPACES[intent.getStringExtra("ARG_SCOPE_TYPE")]
        val scope = intent.readScope(namespace) ?: return
        val component = ComponentHolder.get() as? StorytellerComponent ?: return
        val container = component.scopeContainerManagerProvider.get().existingContainerOf(scope)
        ShareIntentHandler(intent, scope)(container as ScopeComponent)
    }

    private companion object {
        val SCOPE_NAMESPACES = mapOf(
            ActivityScopeId::class.java.simpleName to "r0",
            ClipLoadEmpty::class.java.simpleName to "t0",
            ClipCollectionScope::class.java.simpleName to "v0",
            SearchScope::class.java.simpleName to "x0",
        )
    }
}
