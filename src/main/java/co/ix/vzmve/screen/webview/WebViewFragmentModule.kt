/*
 * Dagger bindings for the web view screen: the fragment's lifecycle under the name webview, and
 * WebViewFragmentPresenter as the contract's presenter, both under WebViewScope.
 */
package co.ix.vzmve.screen.webview

import androidx.lifecycle.Lifecycle

import dagger.Module
import dagger.Provides

import javax.inject.Named

@Module
class WebViewFragmentModule {

    @Provides
    @WebViewScope
    @Named("webview")
    fun provideLifeCycle(fragment: WebViewFragment): Lifecycle = fragment.lifecycle

    @Provides
    @WebViewScope
    fun provideSwagPresenter(presenter: WebViewFragmentPresenter): WebViewFragmentContract.Presenter<WebViewFragmentContract.View> {
        return presenter
    }
}
