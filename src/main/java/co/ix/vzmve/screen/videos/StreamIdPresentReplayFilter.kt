package co.ix.vzmve.screen.videos

import co.ix.vzmve.model.StreamRecording

/**
 * This is an implementation of the filter used for selection of replay recordings that have a stream id
 * not null.
 */
internal object StreamIdPresentReplayFilter : (StreamRecording) -> Boolean {
    override fun invoke(streamRecording: StreamRecording): Boolean {
        // Apply before ReplayStreamIdMapper, whose cast fails on a null stream id.
        return streamRecording.streamId != null
    }
}
