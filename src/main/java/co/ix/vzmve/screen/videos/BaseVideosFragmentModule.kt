/*
 * Dagger bindings for the videos screen, all in VideosScope, so one presenter instance backs the
 * screen. That same presenter receives taps from both the thumbnail adapter's onClickVideo
 * callback and the big-play delegate's onTapBigPlay callback. The big-plays adapter gets a
 * delegates manager that knows the live label, the big play cards and a stub.
 */
package co.ix.vzmve.screen.videos

import android.content.res.Resources
import androidx.lifecycle.Lifecycle
import co.ix.vzmve.R
import co.ix.vzmve.delegate.SimpleAdapterDelegate
import co.ix.vzmve.delegate.StubDelegate
import co.ix.vzmve.screen.videos.bigplays.adapter.BigPlaysDiffUtilsDelegatesAdapter
import co.ix.vzmve.screen.videos.bigplays.delegate.BigPlayDelegate
import co.ix.vzmve.settings.VmcUserSettings
import com.jalnenix.common.data.adapter.delegate.AdapterDelegatesManager
import com.jalnenix.common.data.adapter.delegate.DefaultDelegatesManager
import dagger.Module
import dagger.Provides
import javax.inject.Named

@Module
abstract class BaseVideosFragmentModule {

    @VideosScope
    @Provides
    fun provideVideosFragmentPresenter(presenter: VideosFragmentPresenter): VideosFragmentContract.Presenter = presenter

    @VideosScope
    @Provides
    fun provideVideosAdapter(presenter: VideosFragmentContract.Presenter, userSettings: VmcUserSettings) = VideosAdapter(presenter::onClickVideo, userSettings)

    @VideosScope
    @Provides
    fun provideListAdapter(adapterDelegatesManager: AdapterDelegatesManager) =
        BigPlaysDiffUtilsDelegatesAdapter(adapterDelegatesManager)

    @VideosScope
    @Provides
    @Named("fragment")
    fun provideLifeCycle(fragment: VideosFragment): Lifecycle = fragment.lifecycle

    @VideosScope
    @Provides
    fun provideAdapterDelegatesManager(resources: Resources, presenter: VideosFragmentContract.Presenter): AdapterDelegatesManager =
            DefaultDelegatesManager().also {
                // Delegates are registered in this order: live label layout, big play card, then
                // the stub.
                it.addDelegate(SimpleAdapterDelegate(R.layout.delegate_live_label))
                it.addDelegate(BigPlayDelegate(resources, presenter::onTapBigPlay))
                it.addDelegate(StubDelegate())
            }
}
