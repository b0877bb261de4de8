package com.vallavel.alliance.sys.providers.interfaces

import com.vallavel.alliance.sys.redux.state.UserState
import org.rekotlin.BlockSubscriber

/**
 * Keeps an SDK's user attributes in step with the user state: userSubscriber is subscribed to the
 * store's user slice and hands each new state to updateProviderAttributes. An SDK that stores
 * attributes of its own overrides the attribute calls; by default they keep nothing.
 */
abstract class UserAttributeProvider {
    open val userSubscriber: BlockSubscriber<UserState> = BlockSubscriber { state -> updateProviderAttributes(state) }

    abstract fun updateProviderAttributes(state: UserState)

    open fun setAttribute(key: String, value: Any?) {}

    open fun setAttributes(attributes: Map<String, Any?>) {}

    open fun getAttribute(key: String): Any? = null

    open fun getAttributes(keys: List<String>): MutableMap<String, Any?>? = null

    open fun clearAttributes() {}

    open fun removeAttribute(key: String) {}

    open fun removeAttributes(keys: List<String>) {}

    open fun getUUID(): String? = null

    open fun hasAttribute(key: String): Boolean = false
}
