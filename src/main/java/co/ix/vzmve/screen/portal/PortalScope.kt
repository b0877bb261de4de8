/*
 * Dagger scope for the portal fragment's subcomponent: one instance per subcomponent.
 */
package co.ix.vzmve.screen.portal

import javax.inject.Scope
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class PortalScope
