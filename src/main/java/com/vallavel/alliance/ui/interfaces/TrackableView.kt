/*
 * A view that reports its own view analytics when a list finds it on screen.
 */
package com.vallavel.alliance.ui.interfaces

interface TrackableView {
    fun track()
}
