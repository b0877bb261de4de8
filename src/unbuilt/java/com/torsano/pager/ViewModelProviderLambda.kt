package com.torsano.pager

import com.torsano.di.ComponentHolder2
import com.torsano.di.StorytellerComponent

internal object ViewModelProviderLambda {
    fun invoke(): Any {
        // The cast throws ClassCastException for any other component type.
        return (ComponentHolder2.getComponent() as StorytellerComponent).dataStore
    }
}
