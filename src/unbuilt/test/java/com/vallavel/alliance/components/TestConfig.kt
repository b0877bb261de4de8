package com.vallavel.alliance.components

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.data.models.configuration.Configuration

/** A configured component as the config server would hand it over. */
fun component(key: String, vararg configs: Pair<String, String>): Component = Component().apply {
    lookupKey = key
    trackingName = key
    configurations = configs.associate { (name, value) ->
        name to Configuration().apply { systemName = name; this.value = value }
    }
}

/** A started lifecycle for view model observers. */
class ResumedOwner : LifecycleOwner {
    private val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
    override val lifecycle: Lifecycle get() = registry
}
