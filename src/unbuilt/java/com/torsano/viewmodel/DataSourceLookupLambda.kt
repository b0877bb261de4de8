/*
 * On each call, casts the holder's storyId value to StorytellerComponentImpl and returns its
 * cache; any other type throws ClassCastException.
 */
package com.torsano.viewmodel

import com.torsano.di.StorytellerComponentImpl

class DataSourceLookupLambda(val componentHolder: StoryNativeAdFragment) : Function0<Any> {
    override fun invoke(): Any {
        return (componentHolder.storyId.value as StorytellerComponentImpl).cache
    }
}
