/*
 * Dagger factory that builds a Media3 PriorityDataSource.Factory. It wraps the HTTP source factory
 * from one provider and gates reads through the PriorityTaskManager from the other. Both provider
 * values are cast, so a value of the wrong type throws ClassCastException.
 */
package com.torsano.di2

import androidx.media3.common.PriorityTaskManager
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.PriorityDataSource
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class PriorityDataSourceFactoryProvider(
  private val defaultHttpDataSourceFactoryProvider: Provider<*>,
  private val priorityTaskManagerProvider: Provider<*>,
) : Factory<PriorityDataSource.Factory> {

  override fun get(): PriorityDataSource.Factory {
    val upstreamDataSource = defaultHttpDataSourceFactoryProvider.get() as DefaultHttpDataSource.Factory
    val priorityTaskManager = priorityTaskManagerProvider.get() as PriorityTaskManager
    return Preconditions.checkNotNullFromProvides(
      PriorityDataSource.Factory(
        /* upstreamFactory = */ upstreamDataSource,
        /* priorityTaskManager = */ priorityTaskManager,
        /* priority = */
        -4000,
      ),
    )
  }
}
