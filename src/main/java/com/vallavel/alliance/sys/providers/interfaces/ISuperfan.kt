package com.vallavel.alliance.sys.providers.interfaces

import android.app.Activity

/**
 * A multi-view video SDK the game player offers to fans at the game: set up for a game and
 * product, it says whether to show its banner and opens its experience.
 */
interface ISuperfan {
    fun initSdk(activity: Activity, key: String, product: String)

    fun shouldShowBanner(callback: (show: Boolean) -> Unit)

    fun launchWithGameKeyAndProduct(activity: Activity, gameKey: String, product: String)
}
