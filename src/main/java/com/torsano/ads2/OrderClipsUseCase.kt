package com.torsano.ads2

import com.torsano.parcel.Clip

/** The orders of a clip feed (the clips list sorts each loaded feed by one of them). */
class OrderClipsUseCase {
    companion object {
        /** The order the clips came in. */
        @JvmField
        val defaultComparator: Comparator<Clip> = Comparator { _, _ -> 0 }

        /** A followed feed: unseen clips first, seen ones after; each group keeps its order. */
        @JvmField
        val followingComparator: Comparator<Clip> = compareBy { it.viewed }
    }
}
