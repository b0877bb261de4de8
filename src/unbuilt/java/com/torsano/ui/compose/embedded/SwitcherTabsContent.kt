/*
 * Captures every argument of a SwitcherTabs call and replays them whenever it is invoked with a
 * composer, so the tab content can be re-run with identical inputs. The incoming flags are
 * ignored: the stored changed value is passed with its lowest bit set, and defaultFlags is passed
 * unchanged.
 */
package com.torsano.ui.compose.embedded

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

internal class SwitcherTabsContent(
    private val selectedIndex: Int,
    private val containerColor: Color,
    private val enabled: Boolean,
    private val category: EmbeddedClipsPageType.FollowableCategories?,
    private val pagerState: PagerState,
    private val indicatorOffset: Float,
    private val modifier: Modifier,
    private val onTabClick: (Int) -> Unit,
    private val changed: Int,
    private val defaultFlags: Int
): (Composer?, Int) -> Unit {

    override fun invoke(composer: Composer?, flags: Int) {
        SwitcherTabs(
            selectedIndex,
            containerColor,
            enabled,
            category,
            pagerState,
            indicatorOffset,
            modifier,
            onTabClick,
            composer,
            changed or 0x1,
            defaultFlags
        )
    }
}
