/*
 * Dagger scope: bindings marked with it exist once per main-screen component.
 */
package co.ix.vzmve.screen.main

import javax.inject.Scope
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ScreenScope
