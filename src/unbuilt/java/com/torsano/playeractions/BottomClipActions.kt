/*
 * Lays out one clip's bottom action row as a full-width ConstraintLayout. A box on the left shows
 * a live or ad indicator. Three 24dp buttons chain leftward from an end guideline: share, then
 * like, then calendar. Either a read-more element or a subtitle area takes the remaining space.
 * Each button gets the clip and its own view model, and the callbacks are passed unchanged to the
 * read-more, calendar and subtitle children. Spacing depends on the clip's shareDisabled, isLive
 * and isAd flags.
 */
package com.torsano.playeractions

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.torsano.R
import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.domain.entities.Category
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.pager.ClipFollowViewModel
import com.torsano.pager.ClipLikeViewModel
import com.torsano.pager.ClipViewModel
import com.torsano.pager.ClipViewModel2
import com.torsano.parcel.Clip

@Composable
internal fun BottomClipActions(
    activeTheme: UiTheme.Theme,
    theme: SettingsTheme?,
    clip: Clip,
    clipViewModel: ClipViewModel2,
    clipFollowViewModel: ClipFollowViewModel,
    clipLikeViewModel: ClipLikeViewModel,
    clipShareViewModel: ClipViewModel,
    onCategoriesChange: (List<Category>?) -> Unit,
    openCategoryAction: () -> Unit,
    onSubtitleClick: (ClipCaption?) -> Unit,
    onShowModal: (RecyclerClipData?) -> Unit,
) {
    val modifier = Modifier.fillMaxWidth().wrapContentHeight()

    ConstraintLayout(modifier) {
        // Every constrainAs call builds a new modifier from this shared size, so each button gets
        // its own constraints on top of the 24dp size.
        val buttonSize = Modifier.size(24.dp)

        val (indicatorRef, shareRef, likeRef, calendarRef, subtitleRef) = createRefs()
        // A guideline 0dp from the end sits on the parent's end edge; the share button and the
        // subtitle measure their end margins from it.
        val guideEnd = createGuidelineFromEnd(0.dp)

        var indicatorModifier = Modifier.wrapContentWidth().wrapContentHeight().constrainAs(indicatorRef) {
            start.linkTo(parent.start)
            bottom.linkTo(parent.bottom)
            top.linkTo(parent.top)
        }
        // The 12dp end padding is added only when sharing is disabled; otherwise the box just
        // wraps its content.
        if (clip.shareDisabled) indicatorModifier = indicatorModifier.padding(end = 12.dp)

        Box(indicatorModifier) {
            // Live wins over ad: a clip that is both shows only the live indicator, and a clip
            // that is neither leaves the box empty.
            if (clip.isLive)
                LiveIndicator()
            else if (clip.isAd) {
                AdIndicator()
            }
        }

        // ReadMore and SubtitleAction exclude each other: a non-null rssDescription shows ReadMore
        // here and skips the subtitle check further down.
        if (clip.rssDescription != null) {
            ReadMore(clip = clip, theme = theme, onCategoriesChange = onCategoriesChange)
        }

        ShareClip(
            modifier = buttonSize.constrainAs(shareRef) {
                // The end margin is 6dp with sharing disabled and 13dp otherwise, and the like and
                // calendar buttons shift with it.
                end.linkTo(
                    guideEnd,
                    if (clip.shareDisabled) 6.dp else 13.dp
                )
                bottom.linkTo(parent.bottom)
                top.linkTo(parent.top)
            },
            clip = clip,
            theme = theme,
            clipShareViewModel = clipShareViewModel,
            clipViewModel = clipViewModel
        )
        LikeClip(
            modifier = buttonSize.constrainAs(likeRef) {
                // Each button sits 13dp to the left of the previous one, so the row grows from the
                // end toward the start.
                end.linkTo(shareRef.start, 13.dp)
                bottom.linkTo(parent.bottom)
                top.linkTo(parent.top)
            },
            activeTheme = activeTheme,
            theme = theme,
            clipLikeViewModel = clipLikeViewModel,
            clip = clip
        )
        CalendarClip(
            modifier = buttonSize.constrainAs(calendarRef) {
                end.linkTo(likeRef.start, 13.dp)
                bottom.linkTo(parent.bottom)
                top.linkTo(parent.top)
            },
            clipFollowViewModel = clipFollowViewModel,
            clip = clip,
            theme = theme,
            onShowModal = onShowModal,
        )

        if (clip.rssDescription == null) {
            // The subtitle is drawn only when there is no rssDescription and categories is
            // non-null; with null categories nothing fills this space.
            if (clip.categories != null) {
                SubtitleAction(
                    modifier = Modifier.constrainAs(subtitleRef) {
                        width = Dimension.matchParent
                        centerVerticallyTo(parent)
                        // The end margin of 44dp or 53dp keeps the subtitle clear of the button
                        // chain, and it follows the same shareDisabled switch.
                        end.linkTo(
                            guideEnd,
                            if (clip.shareDisabled) 44.dp else 53.dp
                        )
                        start.linkTo(
                            parent.start,
                            if (((clip.isLive == true) or (clip.isAd == true))) {
                                45.dp
                            } else {
                                16.dp
                            }
                        )
                        // A bias of 0.1 puts any leftover horizontal space mostly after the
                        // subtitle, keeping it near the start.
                        horizontalBias = 0.1F
                    },
                    clip = clip,
                    theme = theme,
                    onCategoriesChange = onCategoriesChange,
                    openCategoryAction = openCategoryAction,
                    onSubtitleClick = onSubtitleClick
                )
            }
        }
    }
}
