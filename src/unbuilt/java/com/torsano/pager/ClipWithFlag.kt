/*
 * A ClipItem that carries a fromSearch flag alongside its index and clip id.
 */
package com.torsano.pager

class ClipWithFlag(index: Int, clipId: String, val fromSearch: Boolean) :
    ClipItem(index = index, clipId = clipId)
