package com.torsano.sharing

import com.torsano.parcel.Clip

/**
 * What a shared clip carries (search.ClipSharer): its link for the chooser's share URL, or the
 * text sent, the clip's title and link.
 */
class GetSharingTextUseCase {
    fun execute(clip: Clip, isWebUrl: Boolean, query: String?): String =
        if (isWebUrl) clip.url else "${clip.title}\n${clip.url}"
}
