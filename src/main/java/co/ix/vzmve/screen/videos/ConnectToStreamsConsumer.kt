/*
 * Turns the loaded channel list into the presenter's video channels and joins each stream. It
 * picks a channel group by venue, sorts and stores the list on the presenter, unmutes the first
 * broadcast channel, then shows surfaces and big-play visibility before joining; join callbacks
 * report running counts back.
 */
package co.ix.vzmve.screen.videos

import co.ix.vzmve.model.Channel
import com.pelvatix.util.LogUtils
import io.reactivex.functions.Consumer
import timber.log.Timber

/**
 * This is an RxJava Consumer implementation that connects to the streams.
 *
 * @property presenter - a reference to the presenter object
 */
internal class ConnectToStreamsConsumer(val presenter: BaseVideosFragmentPresenter)
    : Consumer<List<Channel>> {
    override fun accept(channelsWithToken: List<Channel>) {
        LogUtils.dPhenixVideo("Streaming token is loaded")
        val isAllowedCarrier = presenter.isAllowedCarrier()
        val isInVenue = presenter.userSettings.isInVenue
        // In-venue users get the in-stadium group, all others the out-of-stadium group.
        val groupId = if (isInVenue) presenter.playbackConfig.inStadium
        else presenter.playbackConfig.outOfStadium
        presenter.videosList = presenter.channelExpressRepository.getVideoChannels(
            channelsWithToken,
            isAllowedCarrier, groupId)
                .sortedBy { videoChannel ->
                    videoChannel.channel.order
                }
        // Turn on sound for broadcast channel
        presenter.videosList.firstOrNull { videoChannel ->
            videoChannel.channel.isBroadcast
        }?.apply {
            // Runs only for the first broadcast channel in sorted order; with none, neither call
            // happens.
            unmuteAudio()
            presenter.view?.enableAudioControl()
        }
        // Display video surfaces
        presenter.displayVideos(presenter.videosList)

        presenter.updateBigPlayVisibility()

        // Join streams we're able to play
        var joinedChannelsCount = 0
        var failedChannelsCount = 0
        presenter.videosList.forEach { videoChannel ->
            videoChannel.joinChannel({ isRecoverable ->
                if (isRecoverable) {
                    // A recoverable error only offers a retry and leaves both counters unchanged.
                    presenter.showErrorMsgWithRetry("Error while subscribing to video stream")
                } else {
                    failedChannelsCount++
                    presenter.onChangeStreamStatus(joinedChannelsCount, failedChannelsCount, presenter.videosList)
                    Timber.e("Unrecoverable error while joining $videoChannel")
                }
            }, {
                joinedChannelsCount++
                presenter.onChangeStreamStatus(joinedChannelsCount, failedChannelsCount, presenter.videosList)
                presenter.view?.apply {
                    togglePlayBackVisibility()
                }
            })
        }
    }
}
