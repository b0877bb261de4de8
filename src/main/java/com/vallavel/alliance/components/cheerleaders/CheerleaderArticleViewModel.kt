package com.vallavel.alliance.components.cheerleaders

import com.vallavel.alliance.content.type.MediaType

/**
 * Cheerleader article listing: cheerleader media of type ARTICLE with the component's marketing cards on top.
 */
class CheerleaderArticleViewModel : CheerleaderMediaViewModel() {
    init {
        mSubscriptionName = "cheerleader-article"
        mMediaType = MediaType.ARTICLE
    }
}
