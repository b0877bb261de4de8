/*
 * Configures the shared media view model for video by setting its subscription name from
 * MediaType.VIDEO.
 */
package com.vallavel.alliance.components.media.videos

import com.vallavel.alliance.components.media.MediaViewModel
import com.vallavel.alliance.content.type.MediaType

class VideoViewModel : MediaViewModel() {
    init {
        mSubscriptionName = MediaType.VIDEO.toString()
    }
}
