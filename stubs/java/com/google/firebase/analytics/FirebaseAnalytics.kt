// Stand-in for Firebase Analytics' FirebaseAnalytics (play-services-measurement-api): the served package needs
// Google Play services and an initialized FirebaseApp, which Robolectric lacks, and sends to Google's servers.
// It writes each event and user property to the log instead. Only the members the app calls.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor() {

    object Event {
        const val LOGIN = "login"
        const val SCREEN_VIEW = "screen_view"
        const val SELECT_CONTENT = "select_content"
        const val SHARE = "share"
    }

    object Param {
        const val SCREEN_CLASS = "screen_class"
        const val SCREEN_NAME = "screen_name"
    }

    fun logEvent(name: String, params: Bundle?) {
        Log.i(TAG, "event $name ${params?.keySet()?.associateWith { params.get(it) }}")
    }

    fun setUserId(id: String?) {
        Log.i(TAG, "user id $id")
    }

    fun setUserProperty(name: String, value: String?) {
        Log.i(TAG, "user property $name=$value")
    }

    companion object {
        private const val TAG = "FirebaseAnalytics"
        internal val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
