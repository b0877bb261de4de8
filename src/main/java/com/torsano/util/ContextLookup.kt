package com.torsano.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.TypedValue
import android.view.View
import androidx.core.view.doOnPreDraw
import androidx.lifecycle.LifecycleOwner

/** Finds the activity or lifecycle owner behind a (wrapped) context, and converts dp to pixels. */
object ContextLookup {
    fun findActivity(context: Context?): Activity? {
        var current = context
        while (current is ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        return null
    }

    fun findLifecycleOwner(context: Context?): LifecycleOwner? {
        var current = context
        while (current is ContextWrapper) {
            if (current is LifecycleOwner) return current
            current = current.baseContext
        }
        return null
    }

    /** Starts the postponed enter transition of the view's activity once the view is about to draw. */
    fun startViewTransition(view: View) {
        view.doOnPreDraw { findActivity(view.context)?.startPostponedEnterTransition() }
    }

    fun dpToPx(context: Context, dp: Number): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics)
}
