/*
 * Binds one BigPlay into a row inflated from delegate_big_play, filling title, icon, team color
 * strip and a formatted subtitle, and forwards row taps to the listener given at construction.
 */
package co.ix.vzmve.screen.videos.bigplays.delegate

import android.content.res.Resources
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import co.ix.vzmve.R
import co.ix.vzmve.model.BigPlay

import com.jalnenix.common.data.adapter.delegate.SmartDelegate

class BigPlayDelegate(
    resources: Resources,
    val onItemClickListener: (BigPlay) -> Unit
) : SmartDelegate<BigPlay>(R.layout.delegate_big_play) {

    /**
     * Read on first use and reused after that; the template takes team abbreviation, quarter and
     * clock in that order.
     */
    private val templateSubtitle by lazy { resources.getString(R.string.delegate_big_play_subtitle_template) }

    override fun onBindViewHolder(holder: SmartDelegate.ViewHolder, data: BigPlay) {
        with(holder.itemView) {
            findViewById<AppCompatTextView>(R.id.big_play_title).text = data.label
            findViewById<AppCompatImageView>(R.id.big_play_icon).setBackgroundResource(data.iconRes)
            // setBackgroundColor treats the value as an ARGB color int.
            findViewById<View>(R.id.big_play_team_color).setBackgroundColor(data.teamSecondaryColorRes)
            findViewById<AppCompatTextView>(R.id.big_play_subtitle).text = templateSubtitle.format(data.teamAbbr, data.quarter, data.clock)

            // The listener is set again on each bind, so a recycled row reports the item it now
            // shows.
            setOnClickListener { onItemClickListener.invoke(data) }
        }
    }

}
