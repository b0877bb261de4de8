package com.torsano.pager

import com.torsano.domain.usecases.attributes.UserAttributes
import com.torsano.follow.FollowRepository
import com.torsano.follow.FollowStore
import javax.inject.Provider

/**
 * What ClipFollowFactoryProvider builds with. Follow state for the clip screens' follow button.
 */
class ClipFollowDelegate(
    val repository: Provider<FollowRepository>,
    val stateStore: Provider<FollowStore>,
    val statusUpdater: Provider<UserAttributes>,
)
