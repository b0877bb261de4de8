package com.torsano.ui.list.recyclertools

import android.content.Context
import android.graphics.PointF
import android.util.DisplayMetrics

import androidx.recyclerview.widget.LinearSmoothScroller

//A smooth scroller that scrolls almost instantly and stops once it keeps getting scroll vectors of length one or less.
class InstantScroller(ctx: Context) : LinearSmoothScroller(ctx) {
    companion object {
        const val MILLISECONDS_PER_INCH = 1f
        const val TOLERANCE_FOR_1_LENGTH_VECTORS = 3
    }

    /**
     * One millisecond per inch; at 480 dpi that is about 0.002 ms per pixel, so a 1000 px scroll
     * takes roughly 2 ms.
     */
    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics) =
        MILLISECONDS_PER_INCH / displayMetrics.densityDpi

    //Store a counter of how many times in a row we got vectors of length one or less.
    private var vectorSizedOneCount = 0

    //Check the scroll vector returned from computeScrollVectorForPosition; after too many short vectors in a row we return zero to stop scrolling.
    override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {

        val scrollVector = super.computeScrollVectorForPosition(targetPosition)

        // A null vector leaves the counter unchanged rather than resetting it.
        scrollVector?.let {
            //If we are returning a vector of length one or less, increment counter, otherwise reset it.
            vectorSizedOneCount = if (it.length() <= 1f) vectorSizedOneCount + 1 else 0
        }

        //If we exceed the tolerance level of returning 1 length vectors, we return a zero vector, thus not scrolling any further
        return if (vectorSizedOneCount > TOLERANCE_FOR_1_LENGTH_VECTORS) {
            // Reached on the fourth short vector in a row, because the count must exceed 3.
            PointF(0f, 0f)
        } else {
            //We can continue to let scroll happen as we are returning the computed vector.
            scrollVector
        }
    }
}
