package com.vallavel.alliance.components.cheerleaders

import com.vallavel.alliance.content.type.MediaType

/**
 * Cheerleader gallery listing: cheerleader media of type GALLERY with the component's marketing cards on top.
 */
class CheerleaderGalleryViewModel : CheerleaderMediaViewModel() {
    init {
        mSubscriptionName = "cheerleader-gallery"
        mMediaType = MediaType.GALLERY
    }
}
