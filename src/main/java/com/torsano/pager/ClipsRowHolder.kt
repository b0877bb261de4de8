package com.torsano.pager

import com.torsano.playerui.StorytellerPlayerBase
import com.torsano.ui.list.clips.StorytellerClipsControllerManager

/**
 * A clip row's holder: what the graph's inject(ClipsRowHolder) hands it (the scopes' clip
 * controllers, the shared player and the clips layout helper).
 */
class ClipsRowHolder {
    lateinit var clipsControllerManager: StorytellerClipsControllerManager
    internal lateinit var storytellerPlayer: StorytellerPlayerBase
    lateinit var clipsLayoutHelper: ClipsLayoutHelper
}
