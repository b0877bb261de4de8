/*
 * Dagger module for the menu scope that provides the Holomoji analytics handler and binds
 * MenuFragmentPresenter as the menu presenter.
 */
package co.ix.vzmve.menu

import co.ix.vzmve.analytics.HolomojiAnalyticsHandler
import com.brasara.HolomojiSDK
import dagger.Module
import dagger.Provides

@Module
class MenuFragmentModule {

    @MenuScope
    @Provides
    fun provideAnalyticsHandler(): HolomojiSDK.IAnalyticsHandler = HolomojiAnalyticsHandler()

    @MenuScope
    @Provides
    fun provideMenuPresenter(presenter: MenuFragmentPresenter): MenuFragmentContract.Presenter = presenter
}
