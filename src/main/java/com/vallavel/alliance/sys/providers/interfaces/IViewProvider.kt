package com.vallavel.alliance.sys.providers.interfaces

import android.content.Context
import android.view.View

/**
 * Makes an SDK's view for the given parameters, or null when they don't name one.
 */
interface IViewProvider {
    fun getView(context: Context, params: Map<String, Any?>): View?
}
