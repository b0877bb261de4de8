package com.torsano.ui.list

import android.content.ContextWrapper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.torsano.domain.entities.stories.Story

/** How a story appears in the list's log. */
internal val Story.dbgName: String get() = "$id (${titles.internal})"

/**
 * Runs [block] with the activity this view is shown in; a view not yet attached to one is tried
 * again after the next layout, at most [retries] more times.
 */
internal fun View.findAppCompatActivity(block: (AppCompatActivity) -> Unit, retries: Int) {
    var context = context
    while (context is ContextWrapper && context !is AppCompatActivity) context = context.baseContext
    when {
        context is AppCompatActivity -> block(context)
        retries > 0 -> post { findAppCompatActivity(block, retries - 1) }
    }
}
