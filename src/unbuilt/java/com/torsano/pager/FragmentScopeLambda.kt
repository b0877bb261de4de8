/*
 * Returns whatever the fragment's scope yields from resolve, on each invoke.
 */
package com.torsano.pager

import com.torsano.ui.pager.StorytellerClipsFragment

class FragmentScopeLambda(private val fragment: StorytellerClipsFragment) : Function0<Any?> {
    
    override fun invoke() = fragment.scope.resolve()
        
    
    
}
