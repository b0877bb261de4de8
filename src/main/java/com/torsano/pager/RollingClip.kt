/*
 * Pairs a clip with a fake flag, and equality and hashing use both fields, so a fake copy and the
 * real clip never compare equal.
 */
package com.torsano.pager

import com.torsano.parcel.Clip

internal data class RollingClip(val clip: Clip, val isFake: Boolean) {
    val hash: Long = this.hashCode().toLong()

    override fun toString(): String {
        return "RollingClip(clip=$clip, isFake=$isFake)"
    }

    override operator fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RollingClip) return false
        if (this.clip != other.clip) return false
        return isFake == other.isFake
    }

    override fun hashCode(): Int {
        // For example, a fake entry hashes to clip.hashCode() * 31 + 1.
        return clip.hashCode() * 31 + (if (isFake) 1 else 0)
    }
}
