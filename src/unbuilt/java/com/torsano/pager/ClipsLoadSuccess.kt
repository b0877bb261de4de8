/*
 * Successful clips result holding the feed title, title image URL and clips; toString labels it
 * Success.
 */
package com.torsano.pager

import com.torsano.parcel.Clip

data class ClipsLoadSuccess(val feedTitle: String?, val feedTitleImageUrl: String?, val clips: List<Clip>) : ClipsResult() {

    override fun toString(): String =
        "Success(feedTitle=$feedTitle, feedTitleImageUrl=$feedTitleImageUrl, clips=$clips)"
}
