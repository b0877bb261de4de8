/*
 * Something that can hand out the intent for sharing what it shows; null means nothing to share.
 */
package com.vallavel.alliance.ui.activities.interfaces

import android.content.Intent

interface SharableContext {
    fun getShareIntent(): Intent?
}
