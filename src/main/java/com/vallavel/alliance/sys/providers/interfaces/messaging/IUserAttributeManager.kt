package com.vallavel.alliance.sys.providers.interfaces.messaging

import com.vallavel.alliance.sys.providers.interfaces.UserAttributeProvider

/**
 * A push provider that keeps user attributes in its SDK.
 */
interface IUserAttributeManager {
    var userAttributeProvider: UserAttributeProvider
}
