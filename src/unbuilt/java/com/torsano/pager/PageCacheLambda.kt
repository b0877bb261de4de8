/*
 * Builds a page cache through the component's cache factory from its clips store each time it is
 * invoked. The player component must be a StorytellerComponentImpl or the cast fails.
 */
package com.torsano.pager

import com.torsano.di.StorytellerComponent
import com.torsano.di.StorytellerComponentImpl
import kotlin.jvm.internal.Lambda

class PageCacheLambda(val owner: StoryFragment) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        val c = owner.playerComponent
            as StorytellerComponentImpl
        return StorytellerComponent.createPageCache(c.clipsStore).create()
    }
}
