package com.vallavel.alliance.components.cheerleaders

import com.vallavel.alliance.content.type.MediaType

/**
 * Cheerleader video listing: cheerleader media of type VIDEO with the component's marketing cards on top.
 */
class CheerleaderVideoViewModel : CheerleaderMediaViewModel() {
    init {
        mSubscriptionName = "cheerleader-video"
        mMediaType = MediaType.VIDEO
    }
}
