/*
 * Loads the list of streaming channels for the current game key. It waits until the channel
 * connection is online and reads its session id. It then combines the bootstrap data with the
 * streaming tokens for that session. Each bootstrap channel is paired with the token whose alias
 * matches it. A missing or blank key fails at once with NotValidGameKeyException, and the work is
 * subscribed on the io scheduler.
 */
package co.ix.vzmve.dataprovider

import co.ix.vzmve.exception.NotValidGameKeyException
import co.ix.vzmve.model.Channel
import co.ix.vzmve.model.bootstrap.channelsDataDependingOnUserLocation
import co.ix.vzmve.repository.ChannelExpressRepository
import co.ix.vzmve.repository.PhenixTokenRepository
import co.ix.vzmve.repository.bootstrap.BootstrapProvider
import co.ix.vzmve.settings.VmcUserSettings
import com.pelvatix.util.LogUtils
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.schedulers.Schedulers

class StreamsDataProvider(
        val userSettings: VmcUserSettings,
        val bootstrapProvider: BootstrapProvider,
        val channelExpressRepository: ChannelExpressRepository,
        val phenixTokenRepository: PhenixTokenRepository
) {
    fun requestNewItems(): Observable<List<Channel>> {
        // A null, empty or whitespace-only key skips the whole chain and returns the error
        // observable instead.
        return userSettings.gameKey?.takeIf { it.isNotBlank() }
                ?.let {
                    Observable.create<String> { publisher ->
                        val authenticationToken = userSettings.authenticationToken ?: ""
                        LogUtils.dPhenixVideo("Waiting for online")
                        // The callback emits the session id once and completes, so the flatMap
                        // below runs once; if the callback never fires, the stream never emits.
                        channelExpressRepository.waitForPCast(authenticationToken) {
                            LogUtils.dPhenixVideo("Loading streaming token")
                            publisher.onNext(channelExpressRepository.getSessionId())
                            publisher.onComplete()
                        }
                    }
                            .flatMap { sessionId ->
                                val bootstrapResponse = bootstrapProvider.getBootstrap(
                                        gameKey = userSettings.gameKey ?: "",
                                        product = userSettings.product ?: "",
                                        platform = userSettings.platform.queryParamName
                                ).toObservable()

                                // This uses the key validated above, while the bootstrap request
                                // reads userSettings.gameKey again.
                                val streamingTokenResponse = phenixTokenRepository.streamingToken(
                                        sessionId, it, userSettings.isInVenue, userSettings.platform
                                ).toObservable()

                                // This emits only after both sources have emitted. A channel with
                                // alias "c" gets a null token when the token list only covers "a"
                                // and "b".
                                Observables.combineLatest(bootstrapResponse, streamingTokenResponse)
                            }
                            .map { (bootstrap, streamingTokenList) ->
                                bootstrap?.phenixData?.channelsDataDependingOnUserLocation(userSettings)?.channels?.map { dto ->
                                    Channel(
                                            dto.isBroadcast,
                                            dto.alias,
                                            dto.title,
                                            streamingTokenList.firstOrNull { it.channelAlias == dto.alias  }?.streamingToken,
                                            dto.order
                                    )
                                } ?: emptyList()
                            }
                            .doOnDispose {
                                // Disposing the subscription also releases the channel repository,
                                // even before a result arrives.
                                channelExpressRepository.dispose()
                            }
                            .subscribeOn(Schedulers.io())
                } ?: Observable.error(NotValidGameKeyException())
    }

}
