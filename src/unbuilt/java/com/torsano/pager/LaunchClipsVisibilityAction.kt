/*
 * Starts a ClipPagerWaiter in the pager child fragment's lifecycle scope, doing nothing when that
 * child fragment is null.
 */
package com.torsano.pager

import androidx.lifecycle.lifecycleScope
import com.torsano.ui.pager.StorytellerClipsFragment
import kotlinx.coroutines.launch

class LaunchClipsVisibilityAction(private val fragment: StorytellerClipsFragment) {
    
    suspend operator fun invoke(qualifier: Boolean) {
        // launch does not wait, so invoke returns before the waiter finishes.
        fragment.clipPagerFragment?.lifecycleScope?.launch { ClipPagerWaiter(fragment).invoke(this) }
    }
            
                
    
    
}
