package com.vallavel.alliance.data

import com.vallavel.alliance.core.R
import com.vallavel.alliance.sys.bootstrap.CoreModule

/**
 * The release this build loads, from the ALLIANCE_RELEASE_ID string resource.
 */
val RELEASE_ID_KEY: String
    get() = CoreModule.appContext.getString(R.string.ALLIANCE_RELEASE_ID)

/**
 * Every release a signed-out user of an authenticated build may be given.
 */
val ALL_RELEASE_IDS: List<String>
    get() = listOf(RELEASE_ID_KEY)
