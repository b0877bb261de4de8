/*
 * Stand-in for Rover Campaigns' user info store (not served by any registry): the attributes the
 * app writes about its user, changed as a whole through update().
 */
package io.rover.campaigns.core.events

class UserInfoInterface {
    private val info = HashMap<String, Any>()

    val currentUserInfo: Map<String, Any> get() = synchronized(info) { HashMap(info) }

    fun update(updateBlock: (HashMap<String, Any>) -> Unit) {
        synchronized(info) {
            val next = HashMap(info)
            updateBlock(next)
            info.clear()
            info.putAll(next)
        }
    }

    fun clear() {
        synchronized(info) { info.clear() }
    }
}
