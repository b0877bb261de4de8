package com.vallavel.alliance.sys.hivemind

/**
 * The body of HiveMind's getTags call: the user whose personalisation tags are asked for.
 */
data class TagRequest(
    val appUser: AppUser
)
