package com.torsano.pager

import com.torsano.ads.DataSourceManager
import com.torsano.di.ComponentHolder
import com.torsano.di.StorytellerComponent
import javax.inject.Provider

/** StoryFragment's data source manager provider, read from the app-wide graph on first use. */
internal class DataSourceManagerProviderInitializer : () -> Provider<DataSourceManager> {

    override fun invoke(): Provider<DataSourceManager> =
        (ComponentHolder.component() as StorytellerComponent).dataSourceManagerProvider

    companion object {
        @JvmField
        val INSTANCE = DataSourceManagerProviderInitializer()
    }
}
