package com.torsano.ads2

/** One poll option's share of the votes: its option [index], the part lost by rounding down, and its whole [percent]. */
class PercentageEntry(val index: Int, val remainder: Float, var percent: Int)

/** Largest rounding remainder first, so those options get the points still missing to 100; equal ones keep option order. */
class PercentageOrderComparator : Comparator<PercentageEntry> {
    override fun compare(a: PercentageEntry, b: PercentageEntry): Int =
        compareValuesBy(b, a) { it.remainder }.takeIf { it != 0 } ?: a.index.compareTo(b.index)
}

/** Option order. */
class IndexOrderComparator : Comparator<PercentageEntry> {
    override fun compare(a: PercentageEntry, b: PercentageEntry): Int = a.index.compareTo(b.index)
}
