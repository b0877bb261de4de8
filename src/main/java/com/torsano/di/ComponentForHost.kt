package com.torsano.di

import androidx.fragment.app.Fragment
import com.torsano.pager.ScopeIdArgumentReader

/**
 * The graph a story page fragment reaches from its host: once the fragment holds its ARG_SCOPE_ID, the
 * container (a ScopeComponent) its parent story fragment opened for that scope; before, while the fragment
 * is still being built, the SDK's graph (the StorytellerComponent that injects it).
 */
fun Fragment.componentForHost(): Any = if (arguments?.containsKey("ARG_SCOPE_ID") == true) {
    (ComponentHolder.get() as StorytellerComponent).scopeContainerManagerProvider.get()
        .existingContainerOf(ScopeIdArgumentReader(this).invoke())
} else {
    ComponentHolder.get()
}
