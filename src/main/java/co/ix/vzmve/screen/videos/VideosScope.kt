package co.ix.vzmve.screen.videos

import javax.inject.Scope

/**
 * A custom scope for videos
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class VideosScope
