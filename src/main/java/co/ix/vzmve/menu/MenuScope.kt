/*
 * Custom Dagger scope annotation, retained at runtime, for menu-lifetime bindings.
 */
package co.ix.vzmve.menu

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class MenuScope
