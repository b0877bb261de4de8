package com.torsano.di

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import com.torsano.lifecycle.AppForegroundTracker

/**
 * The SDK's own start: the system creates it with the application (manifest <provider>), before
 * the host can call Storyteller.initialize. It builds the graph, hands it to ComponentHolder and
 * starts the foreground tracking.
 */
class StorytellerInitProvider : ContentProvider() {
    override fun onCreate(): Boolean {
        val application = context!!.applicationContext as Application
        val component = StorytellerComponent(AppModule(), application)
        ComponentHolder.appComponent = component
        AppForegroundTracker.register(application, component.loggingService())
        return true
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0
}
