package com.torsano.util

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

/**
 * Sets the fragment's arguments from key/value pairs and returns the same fragment.
 */
fun <T : Fragment> T.withArguments(vararg arguments: Pair<String, Any?>): T = apply {
    this.arguments = bundleOf(*arguments)
}
