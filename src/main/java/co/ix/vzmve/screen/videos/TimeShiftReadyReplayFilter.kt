package co.ix.vzmve.screen.videos

import co.ix.vzmve.model.StreamRecording

/**
 * This is an implementation of the filter used for selection of replay recordings whose time shift
 * is ready and has no error.
 */
internal object TimeShiftReadyReplayFilter : (StreamRecording) -> Boolean {
    /**
     * A recording flagged both ready and errored is rejected, because the error flag wins.
     */
    override fun invoke(streamRecording: StreamRecording): Boolean =
            streamRecording.onTimeShiftReady && !streamRecording.onTimeShiftError
}
