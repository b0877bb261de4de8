/*
 * Carries the settings an embedded clips screen opens with and relays player, navigation and
 * reload commands to the last bound clips fragment. Until a fragment is bound, each relayed call
 * does nothing and canGoBack reads false. A separate state can be attached as followingState so
 * its fragment can be reloaded through this one.
 */
package com.torsano.ui.compose.embedded

import com.torsano.ads.ClipCollectionScope
import com.torsano.ui.pager.StorytellerClipsFragment

data class StorytellerEmbeddedClipsState internal constructor(
    internal val collectionId: String,
    internal val topLevelBack: Boolean,
    internal val clipId: String? = null,
    internal val initialCategory: String? = null,
    internal val isOpenedReasonDeeplink: Boolean = false,
    internal val isFollowingEnabled: Boolean = false,
) {
    /**
     * Replaced on each bindFragment call, so every relayed command reaches only the most recently
     * bound fragment.
     */
    private var clipsFragment: StorytellerClipsFragment? = null
    private var switcherBlock: (() -> Unit)? = null
    private var leafBlock: (() -> Unit)? = null

    var followingState: StorytellerEmbeddedClipsState? = null
        private set

    internal fun setFollowingState(state: StorytellerEmbeddedClipsState) {
        followingState = state
    }

    internal val masterScope: ClipCollectionScope
        get() {
            return ClipCollectionScope(collectionId).masterScope
        }

    /**
     * Insets are pushed before storing the fragment, so a fragment bound late still gets values
     * set earlier, e.g. a topInset of 48 set before binding.
     */
    internal fun bindFragment(newFragment: StorytellerClipsFragment) {
        newFragment.setTopInset(topInset)
        newFragment.setBottomInset(bottomInset)
        clipsFragment = newFragment
    }

    internal fun bindLeaf(block: () -> Unit) {
        this.leafBlock = block
    }

    internal fun bindSwitcher(block: () -> Unit) {
        this.switcherBlock = block
    }

    var topInset: Int = 0
        set(value) {
            field = value
            clipsFragment?.setTopInset(value)
        }

    var bottomInset: Int = 0
        set(value) {
            field = value
            clipsFragment?.setBottomInset(value)
        }

    fun setListener(listener: StorytellerClipsFragment.Listener) {
        clipsFragment?.setListener(listener)
    }

    /**
     * Runs the leaf block before the switcher block; either one is skipped if it was never bound.
     */
    fun reloadData() {
        leafBlock?.invoke()
        switcherBlock?.invoke()
    }

    internal fun reloadForYouData() {
        clipsFragment?.reloadData()
    }

    internal fun reloadFollowingData() {
        // Does nothing unless a following state was attached and that state has its own fragment
        // bound.
        followingState?.clipsFragment?.reloadData()
    }

    val canGoBack: Boolean
        get() {
            return clipsFragment?.canGoBack ?: false
        }

    fun goBack() {
        clipsFragment?.goBack()
    }

    internal fun goBackToStart() {
        clipsFragment?.goBackToStart()
    }

    internal fun onResumePlayer() {
        clipsFragment?.onResumePlayer()
    }

    internal fun onPausePlayer() {
        clipsFragment?.onPausePlayer()
    }

    internal fun onUnbindPlayer() {
        clipsFragment?.onUnbindPlayer()
    }

}
