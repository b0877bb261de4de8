/*
 * Game banner view whose three constructors each inflate part_game_banner straight into this view
 * and collect its left and right stat views, in that order, into statViews.
 */
package co.ix.vzmve.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import co.ix.vzmve.R

class GameBannerLayout : BaseGameBannerLayout {
    constructor(context: Context) : super(context) {
        val view = LayoutInflater.from(context).inflate(R.layout.part_game_banner, this, true)
        // The explicit View type on the first findViewById fixes the list's element type, so the
        // second call can infer it.
        statViews = listOf(
                view.findViewById<View>(R.id.stats_left_stat),
                view.findViewById(R.id.stats_right_stat)
        )
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val view = LayoutInflater.from(context).inflate(R.layout.part_game_banner, this, true)
        statViews = listOf(
                view.findViewById<View>(R.id.stats_left_stat),
                view.findViewById(R.id.stats_right_stat)
        )
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val view = LayoutInflater.from(context).inflate(R.layout.part_game_banner, this, true)
        statViews = listOf(
                view.findViewById<View>(R.id.stats_left_stat),
                view.findViewById(R.id.stats_right_stat)
        )
    }
}
