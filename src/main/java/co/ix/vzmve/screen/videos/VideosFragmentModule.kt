/*
 * Dagger module that extends BaseVideosFragmentModule for the videos screen. It provides an
 * analytics handler and three data providers, each built from user settings, the bootstrap
 * provider and its own repositories. The VideosScope annotation means each is created once and
 * shared within that scope's component.
 */
package co.ix.vzmve.screen.videos

import co.ix.vzmve.analytics.HolomojiAnalyticsHandler
import co.ix.vzmve.dataprovider.BigPlaysLiveDataProvider
import co.ix.vzmve.dataprovider.GameStateLiveDataProvider
import co.ix.vzmve.dataprovider.StreamsDataProvider
import co.ix.vzmve.repository.BigPlaysRepository
import co.ix.vzmve.repository.ChannelExpressRepository
import co.ix.vzmve.repository.GameStateRepository
import co.ix.vzmve.repository.PhenixTokenRepository
import co.ix.vzmve.repository.bootstrap.BootstrapProvider
import co.ix.vzmve.settings.VmcUserSettings
import com.brasara.HolomojiSDK
import dagger.Module
import dagger.Provides

@Module
class VideosFragmentModule : BaseVideosFragmentModule() {

    /**
     * Bound to the SDK's interface type, so code that injects it depends only on that interface.
     */
    @Provides
    @VideosScope
    fun provideAnalyticsHandler(): HolomojiSDK.IAnalyticsHandler = HolomojiAnalyticsHandler()

    @Provides
    @VideosScope
    fun provideBigPlaysLiveDataProvider(
        userSettings: VmcUserSettings,
        bootstrapProvider: BootstrapProvider,
        bigPlaysRepository: BigPlaysRepository): BigPlaysLiveDataProvider =
        BigPlaysLiveDataProvider(
            userSettings, bootstrapProvider, bigPlaysRepository
        )

    @Provides
    @VideosScope
    fun provideGameStateLiveDataProvider(userSettings: VmcUserSettings,
                                         bootstrapProvider: BootstrapProvider,
                                         gameStateRepository: GameStateRepository):
            GameStateLiveDataProvider =
        GameStateLiveDataProvider(
            userSettings, bootstrapProvider, gameStateRepository
        )

    /**
     * The constructor takes channelExpressRepository before phenixTokenRepository, the reverse of
     * this method's parameter order.
     */
    @Provides
    @VideosScope
    fun provideStreamsDataProvider(userSettings: VmcUserSettings,
                                   bootstrapProvider: BootstrapProvider,
                                   phenixTokenRepository: PhenixTokenRepository,
                                   channelExpressRepository: ChannelExpressRepository):
            StreamsDataProvider =
        StreamsDataProvider(
            userSettings, bootstrapProvider,
            channelExpressRepository, phenixTokenRepository
        )

}
