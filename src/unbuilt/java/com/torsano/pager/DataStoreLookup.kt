/*
 * Returns the dataStore of the global component, typed only as Any.
 */
package com.torsano.pager

import com.torsano.di.ComponentHolder
import com.torsano.di.StorytellerComponent

internal object DataStoreLookup {
    fun invoke(): Any {
        return (ComponentHolder.getComponent() as StorytellerComponent).dataStore
    }
}
