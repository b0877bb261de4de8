/*
 * Dagger scope that ties bindings to one MultiViewSdkComponent's lifetime.
 */
package co.ix.vzmve.sdk

import javax.inject.Scope
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class MultiViewSdkScope
