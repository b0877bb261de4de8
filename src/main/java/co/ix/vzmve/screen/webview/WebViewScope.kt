/*
 * Custom scope shared by the web view module's providers.
 */
package co.ix.vzmve.screen.webview

import javax.inject.Scope

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class WebViewScope
