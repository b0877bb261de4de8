/*
 * Maps each big-play category to its type name and a drawable icon; FUMBLE and INTERCEPTION share
 * the same turnover icon.
 */
package co.ix.vzmve.screen.videos.bigplays

import androidx.annotation.DrawableRes

import co.ix.vzmve.R

enum class BigPlayType(
    val typeName: String,
    @DrawableRes
    val iconRes: Int
) {
    TWENTY_PLUS_PASS("TWENTY_PLUS_PASS", R.drawable.ic_highlight_pass),
    TWENTY_PLUS_RUN("TWENTY_PLUS_RUN", R.drawable.ic_highlight_run),
    TOUCHDOWN("TOUCHDOWN", R.drawable.ic_highlight_touchdown),
    FUMBLE("FUMBLE", R.drawable.ic_highlight_turnover),
    FIELD_GOAL("FIELD_GOAL", R.drawable.ic_highlight_field_goal),
    INTERCEPTION("INTERCEPTION", R.drawable.ic_highlight_turnover);
}
