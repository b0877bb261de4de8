/*
 * Dagger component that builds the SDK's shared object graph from ApiModule and MultiViewSdkModule
 * and hands its objects to callers. Each getter returns the single instance kept for this
 * component's lifetime under MultiViewSdkScope, and getMainScreenComponent creates a child graph
 * from the given MainScreenModule that can also reach these bindings.
 */
package co.ix.vzmve.sdk

import co.ix.vzmve.analytics.ExternalAnalyticsManager
import co.ix.vzmve.analytics.FlurryAnalyticsManager
import co.ix.vzmve.api.ApiModule
import co.ix.vzmve.location.VzmveLocationManager
import co.ix.vzmve.repository.IdentifierRepository
import co.ix.vzmve.repository.bootstrap.BootstrapProvider
import co.ix.vzmve.screen.main.MainScreenComponent
import co.ix.vzmve.screen.main.MainScreenModule
import co.ix.vzmve.settings.VmcUserSettings
import dagger.Component

@MultiViewSdkScope
@Component(modules = [ApiModule::class, MultiViewSdkModule::class])
interface MultiViewSdkComponent {

    fun getBootstrapProvider(): BootstrapProvider

    fun getUserSettings(): VmcUserSettings

    fun getIdentifierRepository(): IdentifierRepository

    fun getFlurryAnalyticsManager(): FlurryAnalyticsManager

    fun getExternalAnalyticsManager(): ExternalAnalyticsManager

    fun getLocationManager(): VzmveLocationManager

    fun getMainScreenComponent(mainScreenModule: MainScreenModule): MainScreenComponent
}
