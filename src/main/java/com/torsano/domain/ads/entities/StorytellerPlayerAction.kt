package com.torsano.domain.ads.entities

/** What the player does with an ad's own video view; handed to the ad through its onPlayerAction. */
sealed class StorytellerPlayerAction {
    object IDLE : StorytellerPlayerAction()
    object Play : StorytellerPlayerAction()
    data class Pause(val isLoaded: Boolean) : StorytellerPlayerAction()
    object Restart : StorytellerPlayerAction()
    object Transition : StorytellerPlayerAction()
    object Finished : StorytellerPlayerAction()
}
