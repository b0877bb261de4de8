package com.vallavel.alliance.components.media.latest

import com.vallavel.alliance.components.media.MediaViewModel

/**
 * Media view model for the latest media of every type: no media type is set, so all media are
 * queried.
 */
class LatestViewModel : MediaViewModel() {
    init {
        mSubscriptionName = "latest"
    }
}
