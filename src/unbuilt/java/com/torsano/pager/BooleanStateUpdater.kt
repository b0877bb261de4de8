/*
 * Writes each received boolean into the view model's isFollowing state.
 */
package com.torsano.pager

class BooleanStateUpdater(
    private val state: ClipFollowViewModel,
) {
    suspend operator fun invoke(value: Boolean) {
        state.isFollowing.value = value
    }
}
