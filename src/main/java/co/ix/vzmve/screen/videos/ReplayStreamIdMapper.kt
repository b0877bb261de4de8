package co.ix.vzmve.screen.videos

import co.ix.vzmve.model.StreamRecording

/**
 * This is an implementation of the mapper that maps a {@link StreamRecording} that contains a
 * stream id to that stream id.
 */
internal object ReplayStreamIdMapper : (StreamRecording) -> String {
    /**
     * The cast throws on a null streamId, so filter with StreamIdPresentReplayFilter first.
     */
    override fun invoke(streamRecording: StreamRecording) = streamRecording.streamId as String
}
