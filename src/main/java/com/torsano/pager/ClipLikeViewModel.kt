package com.torsano.pager

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torsano.ads.ScopeId
import com.torsano.di.ComponentHolder
import com.torsano.di.StorytellerComponent
import com.torsano.parcel.Clip
import com.torsano.playeractions2.LikeToggleAction
import com.torsano.stories.UserStatusRepository
import com.torsano.stories.UserStatusRepositoryImpl
import com.torsano.tracking.ClipViewTracker
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * The like button of one clip: whether the user liked it (the user status repository's clip
 * likes) and the clip's like count.
 */
class ClipLikeViewModel(
    val scope: ScopeId,
    val clip: Clip,
    val clipViewTracker: ClipViewTracker,
) : ViewModel() {

    /** The user status repository, where the like toggle adds a like. */
    val clipRepositoryHolder: Lazy<UserStatusRepository> = lazy { statusRepository() }

    /** The user status repository, where the like toggle removes a like. */
    val clipsStatusHolder: Lazy<UserStatusRepository> = lazy { statusRepository() }

    private val likes = (clipRepositoryHolder.value as UserStatusRepositoryImpl).dataSourceImpl

    val isLiked: StateFlow<Boolean> = likes.likedClipIds.map { clip.id in it }
        .stateIn(viewModelScope, SharingStarted.Eagerly, clip.id in likes.likedClipIds.value)

    /** Ads show no like button. */
    val isLikeVisible: StateFlow<Boolean> = MutableStateFlow(!clip.isAd)

    /** The clip's like count, with this user's like while it stands. */
    val likeCount: StateFlow<Int> = isLiked.map { clip.likeCount + if (it) 1 else 0 }
        .stateIn(viewModelScope, SharingStarted.Eagerly, clip.likeCount + if (isLiked.value) 1 else 0)

    fun toggleLike() = LikeToggleAction(this).invoke()

    private fun statusRepository(): UserStatusRepository =
        (ComponentHolder.get() as StorytellerComponent).statusRepositoryProvider.get() as UserStatusRepository
}
