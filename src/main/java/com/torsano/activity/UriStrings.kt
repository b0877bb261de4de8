package com.torsano.activity

import android.net.Uri

/** The string parsed as a Uri, for an action's ACTION_VIEW intent. */
val String.uriFromString: Uri get() = Uri.parse(this)
