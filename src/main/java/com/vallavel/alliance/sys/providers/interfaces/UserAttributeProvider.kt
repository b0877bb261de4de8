package com.vallavel.alliance.sys.providers.interfaces

import com.vallavel.alliance.sys.redux.state.UserState
import org.rekotlin.BlockSubscriber

/**
 * Keeps an SDK's user attributes in step with the user state: userSubscriber is subscribed to the
 * store's user slice and hands each new state to updateProviderAttributes.
 */
interface UserAttributeProvider {
    val userSubscriber: BlockSubscriber<UserState>

    fun updateProviderAttributes(state: UserState)
}
