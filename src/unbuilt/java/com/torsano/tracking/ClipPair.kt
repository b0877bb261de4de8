package com.torsano.tracking

import com.torsano.parcel.Clip

/** A move between two clips of a feed with their 1-based positions (ClipPairMapper's output). */
data class ClipPair(val clip1: Clip, val clip2: Clip, val clip1Position: Int, val clip2Position: Int)
