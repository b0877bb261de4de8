/*
 * Dagger module that builds the network repositories for the multi-view SDK from the Android
 * context given at construction and the injected VmcUserSettings. Each provider passes the same
 * three arguments: that context, the settings, and a base Uri built from contentApiBaseUrl. Six
 * repositories get that base with "nfl/" appended, and QosRepository gets the bare base.
 */
package co.ix.vzmve.api

import android.content.Context
import android.net.Uri
import co.ix.vzmve.repository.BigPlaysRepository
import co.ix.vzmve.repository.DeviceDebugLogsRepository
import co.ix.vzmve.repository.GameStateRepository
import co.ix.vzmve.repository.PhenixTokenRepository
import co.ix.vzmve.repository.PortalRepository
import co.ix.vzmve.repository.QosRepository
import co.ix.vzmve.repository.bootstrap.BootstrapRepository
import co.ix.vzmve.sdk.MultiViewSdkScope
import co.ix.vzmve.settings.VmcUserSettings
import dagger.Module
import dagger.Provides

@Module
internal class ApiModule(
    private val context: Context
) {

    @MultiViewSdkScope
    @Provides
    fun provideTokenRepository(userSettings: VmcUserSettings): PhenixTokenRepository =
        PhenixTokenRepository(
            context,
            userSettings,
            Uri.parse(userSettings.contentApiBaseUrl + "nfl/")
        )

    @MultiViewSdkScope
    @Provides
    fun provideBootstrapRepository(userSettings: VmcUserSettings): BootstrapRepository =
        BootstrapRepository(
            context,
            userSettings,
            Uri.parse(userSettings.contentApiBaseUrl + "nfl/")
        )

    @MultiViewSdkScope
    @Provides
    fun provideBigPlaysRepository(userSettings: VmcUserSettings): BigPlaysRepository =
        BigPlaysRepository(
            context,
            userSettings,
            Uri.parse(userSettings.contentApiBaseUrl + "nfl/")
        )

    @MultiViewSdkScope
    @Provides
    fun provideGameStateRepository(userSettings: VmcUserSettings): GameStateRepository =
        GameStateRepository(
            context,
            userSettings,
            Uri.parse(userSettings.contentApiBaseUrl + "nfl/")
        )

    @MultiViewSdkScope
    @Provides
    fun providePortalRepository(userSettings: VmcUserSettings): PortalRepository =
        PortalRepository(
            context,
            userSettings,
            Uri.parse(userSettings.contentApiBaseUrl + "nfl/")
        )

    @MultiViewSdkScope
    @Provides
    fun provideDeviceDebugLogsRepository(userSettings: VmcUserSettings): DeviceDebugLogsRepository =
        DeviceDebugLogsRepository(
            context,
            userSettings,
            Uri.parse(userSettings.contentApiBaseUrl + "nfl/")
        )

    /**
     * Uri.parse takes contentApiBaseUrl unchanged here, so a base of ".../api/" stays ".../api/"
     * for this repository, while the others get ".../api/nfl/".
     */
    @MultiViewSdkScope
    @Provides
    fun provideQosRepository(userSettings: VmcUserSettings): QosRepository =
        QosRepository(
            context,
            userSettings,
            Uri.parse(userSettings.contentApiBaseUrl)
        )
}
