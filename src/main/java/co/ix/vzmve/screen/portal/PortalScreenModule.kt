/*
 * Dagger bindings for the portal fragment: its lifecycle under the "portal" name, an HLS-based
 * MediaPlayer, and PortalScreenPresenter behind its contract interface. Every binding is
 * @PortalScope, so there is one instance per portal subcomponent.
 */
package co.ix.vzmve.screen.portal

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.google.android.exoplayer2.source.MediaSourceFactory
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import dagger.Module
import dagger.Provides
import javax.inject.Named

const val USER_AGENT = "sample-media-agent"

@Module
class PortalScreenModule {

    @PortalScope
    @Named("portal")
    @Provides
    fun provideLifeCycle(fragment: PortalFragment): Lifecycle = fragment.lifecycle

    /**
     * DefaultDataSourceFactory fetches the data with USER_AGENT as the user agent.
     * HlsMediaSource.Factory wraps it, so every URL passed to getMediaSource is treated as an HLS
     * stream.
     */
    @PortalScope
    @Provides
    fun provideMediaPlayer(context: Context): MediaPlayer =
            DefaultDataSourceFactory(context, USER_AGENT)
                .let { dataSourceFactory: DataSource.Factory ->
                    HlsMediaSource.Factory(dataSourceFactory)
                }.let { mediaSourceFactory: MediaSourceFactory ->
                    MediaPlayer(context, mediaSourceFactory)

                }

    @PortalScope
    @Provides
    fun providePortalScreenPresenter(
            presenter: PortalScreenPresenter
    ): PortalScreenContract.Presenter<PortalScreenContract.View> = presenter
}
