/*
 * A base FrameLayout for game banners that switches between a compact score-only look and a
 * full-width look with a stats section. The section views are found by id on first use and then
 * cached. setStats matches each container in statViews with the stat at the same index, fills the
 * title and value text, and hides containers that have no stat.
 */
package co.ix.vzmve.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import co.ix.vzmve.R
import co.ix.vzmve.extension.capitalizeOnlyFirstLetter
import co.ix.vzmve.model.Stat

/**
 * Fewest stats that show the divider: one stat hides it, two or more show it.
 */
internal const val STATS_SIZE_THRESHOLD = 2

/**It is a base class to contain common stuff for custom banner's image layouts*/
abstract class BaseGameBannerLayout : FrameLayout {

    /**
     * Subclasses must assign this before setStats runs, or reading the lateinit property throws.
     */
    protected lateinit var statViews: List<View>

    /**
     * Each lazy lookup keeps its first findViewById result, so it should first be read after the
     * child views exist.
     */
    private val scoreLogoSection by lazy {
        findViewById<LinearLayoutCompat>(R.id.score_logo_section)
    }

    private val gameBannerRootLayout by lazy {
        findViewById<ConstraintLayout>(R.id.part_game_banner_content_root_layout)
    }

    private val statsNextGenLogo by lazy {
        findViewById<ImageView>(R.id.stats_next_gen_logo)
    }

    private val statsSection by lazy {
        findViewById<ConstraintLayout>(R.id.stats_section)
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * With a null list the divider keeps its current visibility, and every container is hidden
     * because getOrNull returns null at each index.
     */
    fun setStats(playStats: List<Stat>?) {
        playStats?.let {
            findViewById<AppCompatImageView>(R.id.stats_divider).visibility =
                if (playStats.size >= STATS_SIZE_THRESHOLD) View.VISIBLE else View.GONE
        }
        // Example: three containers and two stats fill containers 0 and 1 and hide container 2;
        // stats beyond statViews' size are ignored.
        statViews.forEachIndexed { index, view ->
            fillStat(index, playStats?.getOrNull(index), view)
        }
    }

    /**Fills one stat with provided position*/
    protected open fun fillStat(position: Int, stat: Stat?, containerView: View) {
        stat?.run {
            containerView.visibility = View.VISIBLE
            // A container without a stat_title view is skipped here, while stat_value must be
            // present.
            containerView.findViewById<TextView>(R.id.stat_title)?.text =
                title.capitalizeOnlyFirstLetter()
            containerView.findViewById<TextView>(R.id.stat_value).text =
                value.capitalizeOnlyFirstLetter()
        } ?: run {
            containerView.visibility = View.GONE
        }
    }

    /**Hides stats and shows only game score*/
    fun showGameScore() {
        // Each change made here is undone by showGameScoreStats.
        gameBannerRootLayout?.layoutParams?.width = ViewGroup.LayoutParams.WRAP_CONTENT
        gameBannerRootLayout?.setBackgroundColor(Color.TRANSPARENT)
        scoreLogoSection?.setBackgroundColor(Color.TRANSPARENT)
        statsNextGenLogo.visibility = View.GONE
        statsSection.visibility = View.GONE
    }

    /**Shows background for stats section and full score and logo, and stats section*/
    fun showGameScoreStats() {
        gameBannerRootLayout?.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        gameBannerRootLayout?.setBackgroundColor(
            ContextCompat.getColor(
                context, R.color.stats_bg_color
            )
        )
        // Here the score and logo section gets a drawable background instead of a plain color.
        scoreLogoSection?.background = ContextCompat.getDrawable(
            context,
            R.drawable.background_stats_long
        )
        statsNextGenLogo.visibility = View.VISIBLE
        statsSection.visibility = View.VISIBLE
    }
}
