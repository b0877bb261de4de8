package com.torsano.common

/** The host of a clip pager (a parent fragment or the activity) that leaves the clips when the pager's close button is tapped. */
interface ClipNavigationListener {
    fun onClipBackPressed()
}
