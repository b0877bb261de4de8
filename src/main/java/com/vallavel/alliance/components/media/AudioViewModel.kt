/*
 * A media view model whose subscription name is the audio media type.
 */
package com.vallavel.alliance.components.media

import com.vallavel.alliance.content.type.MediaType

class AudioViewModel : MediaViewModel() {
    init {
        mSubscriptionName = MediaType.AUDIO.toString()
    }
}
