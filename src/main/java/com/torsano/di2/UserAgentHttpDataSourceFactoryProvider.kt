/*
 * Dagger factory that builds a Media3 DefaultHttpDataSource.Factory whose requests carry a
 * User-Agent derived from the Context its provider yields.
 */
package com.torsano.di2

import android.content.Context
import androidx.media3.common.util.Util
import androidx.media3.datasource.DefaultHttpDataSource
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class UserAgentHttpDataSourceFactoryProvider(
  private val contextProvider: Provider<*>,
) : Factory<DefaultHttpDataSource.Factory> {

  override fun get(): DefaultHttpDataSource.Factory {
    val context = contextProvider.get() as Context
    val httpDataSourceFactory: DefaultHttpDataSource.Factory = DefaultHttpDataSource
      .Factory()
      .setUserAgent(Util.getUserAgent(context, "MediaSDK"))
    return Preconditions.checkNotNullFromProvides(httpDataSourceFactory)
  }
}
