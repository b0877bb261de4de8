/*
 * Holds user flags, all false by default, with os set to android.
 */
package com.vallavel.alliance.sys.hivemind

data class AppUserAttributes(
    val loggedIn: Boolean = false,
    val notificationsOn: Boolean = false,
    val locationOn: Boolean = false,
    val os: String = "android")
