package com.vallavel.alliance.sys.util

import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

object CrashlyticsUtil {
    /** Adds the message to the next crash report and to the log. */
    @JvmStatic
    fun log(message: String) {
        Timber.i(message)
        FirebaseCrashlytics.getInstance().log(message)
    }
}
