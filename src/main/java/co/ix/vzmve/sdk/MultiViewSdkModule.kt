/*
 * Dagger module that builds the SDK's scoped objects from one Context. The identifier repository,
 * location provider and location manager all receive the same VmcUserSettings instance, so a
 * preference written through one of them is seen by the others. Every binding is marked with
 * MultiViewSdkScope, so a component creates each object at most once and returns that same object
 * afterwards.
 */
package co.ix.vzmve.sdk

import android.content.Context
import co.ix.vzmve.analytics.ExternalAnalyticsManager
import co.ix.vzmve.analytics.FlurryAnalyticsManager
import co.ix.vzmve.location.VzmveLocationManager
import co.ix.vzmve.location.VzmveLocationProvider
import co.ix.vzmve.repository.IdentifierRepository
import co.ix.vzmve.repository.bootstrap.BootstrapProvider
import co.ix.vzmve.repository.bootstrap.BootstrapRepository
import co.ix.vzmve.settings.VmcUserSettings
import dagger.Module
import dagger.Provides

@Module
class MultiViewSdkModule(private val context: Context) {

    @Provides
    @MultiViewSdkScope
    fun provideSettingsRepository() = VmcUserSettings(context)

    @Provides
    @MultiViewSdkScope
    fun provideBootstrapProvider(bootstrapRepository: BootstrapRepository) =
        BootstrapProvider(bootstrapRepository)

    @Provides
    @MultiViewSdkScope
    fun provideIdentifierRepository(userSettings: VmcUserSettings) =
        IdentifierRepository(userSettings)

    @Provides
    @MultiViewSdkScope
    fun provideFlurryAnalyticsManager() = FlurryAnalyticsManager()

    @Provides
    @MultiViewSdkScope
    fun provideExternalAnalyticsManager() = ExternalAnalyticsManager()

    @Provides
    @MultiViewSdkScope
    fun provideLocationProvider(userSettings: VmcUserSettings) =
        VzmveLocationProvider(context, userSettings)

    /**
     * The provider, identifier repository, bootstrap provider and settings passed in here are the
     * component's scoped instances, so the location manager shares the exact objects the
     * component's getters return.
     */
    @Provides
    @MultiViewSdkScope
    fun provideLocationManager(
        locationProvider: VzmveLocationProvider,
        identifierRepository: IdentifierRepository,
        bootstrapProvider: BootstrapProvider,
        userSettings: VmcUserSettings
    ): VzmveLocationManager =
        VzmveLocationManager(
            context,
            locationProvider,
            identifierRepository,
            bootstrapProvider,
            userSettings
        )
}
