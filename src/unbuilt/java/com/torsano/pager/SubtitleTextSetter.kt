/*
 * Puts the given text into the host binding's subtitle view.
 */
package com.torsano.pager

internal class SubtitleTextSetter(private val owner: ClipPagerHost) {
    suspend fun set(text: String) {
        owner.binding!!.subtitle.setText(text)
    }
}
