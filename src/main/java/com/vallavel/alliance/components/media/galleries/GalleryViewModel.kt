/*
 * Gallery media view model whose only behavior is setting the inherited subscription name to the
 * gallery media type's string.
 */
package com.vallavel.alliance.components.media.galleries

import com.vallavel.alliance.components.media.MediaViewModel
import com.vallavel.alliance.content.type.MediaType

/**
 * Internal ViewModel for Media Gallery Content Loading
 */
internal class GalleryViewModel : MediaViewModel() {
    init {
        mSubscriptionName = MediaType.GALLERY.toString()
    }
}
