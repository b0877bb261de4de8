package com.torsano.pager

import android.os.Looper
import com.torsano.activity.DimensionUtils

/** The story pager's lazy ids are read on the main thread, where its transition is resolved; throws elsewhere. */
internal fun DimensionUtils.check() = check(Looper.myLooper() == Looper.getMainLooper()) { "Not on the main thread" }
