package com.vallavel.alliance.sys.util

import android.content.Context
import android.content.Intent

/**
 * Starts the intent when an app can handle it (see PackageUtils.safeLaunchIntent).
 */
fun Context?.safeLaunchIntent(intent: Intent) = PackageUtils.safeLaunchIntent(this, intent)
