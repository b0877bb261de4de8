package com.torsano.widgets

import android.view.View.MeasureSpec

/** True when this measure spec fixes the size exactly. */
fun Int.isExact(): Boolean = MeasureSpec.getMode(this) == MeasureSpec.EXACTLY
