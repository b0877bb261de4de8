package com.torsano.util

import android.app.ActivityManager

/** True while no activity of the app's process is in the foreground. */
fun isAppInBackground(): Boolean {
    val process = ActivityManager.RunningAppProcessInfo()
    ActivityManager.getMyMemoryState(process)
    return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
}
