/*
 * Binds one league-schedule list row to a Game item and a ContentViewModel, filling team names,
 * logos, scores, the date and status texts and the header colours. The setters store a value, mark
 * a dirty bit and request a rebind. executeBindings then takes those bits and recomputes only the
 * views that depend on what changed. Item-derived values come from GameListHelper,
 * GameListStateHelper and the Game getters. Header values are computed from both the view model's
 * component and the item. A click on the card is routed through the generated callback to the view
 * model with the current item.
 */
package com.vallavel.alliance.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.vallavel.alliance.core.BR;
import com.vallavel.alliance.data.models.configuration.Component;
import com.vallavel.alliance.data.models.content.Game;
import com.vallavel.alliance.data.viewmodel.ContentViewModel;
import com.vallavel.alliance.ui.util.listhelpers.GameListHelper;
import com.vallavel.alliance.ui.util.listhelpers.GameListStateHelper;

public class ListItemScheduleGameLeagueBindingImpl extends ListItemScheduleGameLeagueBinding implements com.vallavel.alliance.core.generated.callback.OnClickListener.Listener {

    /**
     * Both are null: this layout has no included layouts and no views found only by id, so
     * mapBindings locates every view by its binding tag.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.TextView mboundView10;
    @NonNull
    private final android.widget.ImageView mboundView11;
    @NonNull
    private final android.widget.TextView mboundView12;
    @NonNull
    private final android.widget.TextView mboundView13;
    @NonNull
    private final com.vallavel.alliance.ui.views.widgets.VerticalTextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.LinearLayout mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.LinearLayout mboundView6;
    @NonNull
    private final android.widget.TextView mboundView7;
    @NonNull
    private final android.widget.ImageView mboundView8;
    @NonNull
    private final android.widget.TextView mboundView9;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback16;

    public ListItemScheduleGameLeagueBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Allocates 14 slots for the tagged views: index 0 is the content card, index 1 is the
        // status container, and indices 2 to 13 fill the mboundView fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ListItemScheduleGameLeagueBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes zero observable local fields, which is why onFieldChange has nothing to react to.
        super(bindingComponent, root, 0
            , (com.vallavel.alliance.ui.views.layouts.AllianceLinearLayout) bindings[1]
            , (com.vallavel.alliance.ui.views.layouts.databinding.ContentLinearLayout) bindings[0]
            );
        // Clears the binding tags that mapBindings used to find each view, so the view tags no
        // longer carry binding markers.
        this.gameCellStatusContainer.setTag(null);
        this.listItemContentCard.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.ImageView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (android.widget.TextView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView2 = (com.vallavel.alliance.ui.views.widgets.VerticalTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.LinearLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.ImageView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        // Tags the root with this binding, so a later bind on the same root view can return this
        // instance.
        setRootTag(root);
        // listeners
        mCallback16 = new com.vallavel.alliance.core.generated.callback.OnClickListener(this, 1);
        // Queues the first full bind once all views and the click callback exist.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs the initial-bind bit, and 0x4 falls inside every mask
                // tested in executeBindings, so the next pass redraws all views and reattaches the
                // click listener.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock the setters and executeBindings use, so a bit set on
        // another thread is seen here.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any variable id other than item or vm is refused by returning false, and nothing is
        // stored.
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((Game) variable);
        }
        else if (BR.vm == variableId) {
            setVm((ContentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable Game Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x1 falls inside the 0x5 mask, so a new item recomputes texts, logos, scores and
            // visibilities as well as the header values.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    @Override
    public void setVm(@Nullable ContentViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x2 falls only inside the 0x7 mask, so a new view model alone refreshes the
            // header colours, side text and content description, but not the scores or names.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable fields registered, no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes a snapshot of the bits and clears them under the lock, so a setter that runs
            // during this pass marks a new bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean itemIsUnplayed = false;
        boolean showScores = false;
        com.vallavel.alliance.data.models.content.Game item = mItem;
        com.vallavel.alliance.data.viewmodel.ContentViewModel vm = mVm;
        Component component = null;
        java.lang.String itemTeamOneName = null;
        java.lang.String itemTeamTwoName = null;
        java.lang.String teamOneLogo = null;
        java.lang.String teamTwoLogo = null;
        java.lang.String translation = null;
        java.lang.String status = null;
        java.lang.String leagueGameDateString = null;
        java.lang.String leagueGameStatusString = null;
        java.lang.String headerTextColorList = null;
        java.lang.String headerBackgroundColorList = null;
        java.lang.String sideDisplayString = null;
        java.lang.String leagueContentDescription = null;
        java.lang.String itemTeamOneScore = null;
        java.lang.String itemTeamTwoScore = null;
        java.lang.String awayScore = null;
        java.lang.String homeScore = null;
        boolean showStatusOverride = false;
        int statusLayoutVisibility = 0;
        int gameTime2Visibility = 0;

        // 0x1: item, 0x2: vm, 0x4: initial bind
        if ((dirtyFlags & 0x7L) != 0) {

            if ((dirtyFlags & 0x5L) != 0) {
                // These helpers are called even when item is null; the null getters below leave
                // names, logos and the translation key null.
                leagueGameDateString = GameListHelper.getLeagueGameDateString(item);
                leagueGameStatusString = GameListHelper.getLeagueGameStatusString(item);
                showStatusOverride = GameListStateHelper.showStatusOverride(item);
                if(showStatusOverride) {
                        dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x80L;
                }

                // For a null item, itemIsUnplayed stays false, so showScores becomes true while
                // both scores stay null.
                if (item != null) {
                    itemTeamOneName = item.getTeamOneName();
                    itemIsUnplayed = item.isUnplayed();
                    itemTeamTwoName = item.getTeamTwoName();
                    teamTwoLogo = item.getTeamTwoLogo();
                    teamOneLogo = item.getTeamOneLogo();
                    translation = item.getStatusTranslationKey();
                }

                // The two containers are exclusive. With the override, mboundView6 shows the
                // translated status; without it, mboundView4 shows the league status string.
                gameTime2Visibility = ((showStatusOverride) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                statusLayoutVisibility = ((!showStatusOverride) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // Example: an unplayed game gives showScores false, so bits 0x8 and 0x200 are set
                // and both score texts become empty strings below.
                showScores = !itemIsUnplayed;
                status = com.vallavel.alliance.sys.providers.LanguageProvider.getString(translation, false);

                // Bits 0x10 and 0x400 are what allow the score getters below to run.
                if(showScores) {
                        dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x8L;
                            dirtyFlags |= 0x200L;
                }
            }

            // A null view model yields a null component, and the header helpers still run with it.
            component = ((vm != null) ? (vm.getComponent()) : (null));
            headerTextColorList = GameListHelper.getHeaderTextColorList(component, item);
            sideDisplayString = GameListHelper.getSideDisplayString(component, item);
            leagueContentDescription = GameListHelper.getLeagueContentDescription(component, item);
            headerBackgroundColorList = GameListHelper.getHeaderBackgroundColorList(component, item);
        }

        // These bits are set only in the item branch above, so a pass caused only by a vm change
        // reads no scores; the score views are also left untouched in that case.
        if ((dirtyFlags & 0x10L) != 0) {

                if (item != null) {
                    itemTeamTwoScore = item.getTeamTwoScore();
                }
        }
        if ((dirtyFlags & 0x400L) != 0) {

                if (item != null) {
                    itemTeamOneScore = item.getTeamOneScore();
                }
        }

        if ((dirtyFlags & 0x5L) != 0) {

                // Played games show the raw score strings. Unplayed games show an empty string on
                // both sides.
                awayScore = ((showScores) ? (itemTeamTwoScore) : (""));
                homeScore = ((showScores) ? (itemTeamOneScore) : (""));
        }
        if ((dirtyFlags & 0x7L) != 0) {

            com.vallavel.alliance.ui.adapters.binders.CustomBindingAdapters.setParsedBgColorList(this.gameCellStatusContainer, headerBackgroundColorList);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, sideDisplayString);
            com.vallavel.alliance.ui.adapters.binders.CustomBindingAdapters.setComponentTextColor(this.mboundView2, headerTextColorList);
                if(getBuildSdkInt() >= 4) {
                    this.listItemContentCard.setContentDescription(leagueContentDescription);
                }
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // The listener is set only on the initial bind, because the callback reads mVm and
            // mItem at click time rather than capturing them.
            this.listItemContentCard.setOnClickListener(mCallback16);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView10, homeScore);
            // The last argument is 0 for team one's views (mboundView9 and mboundView10) and 1 for
            // team two's views (mboundView12 and mboundView13).
            com.vallavel.alliance.ui.adapters.binders.GameBindingAdapters.setScoreTextColor(this.mboundView10, item, 0);
            // The default game logo drawable is passed as the placeholder for the team two logo
            // URL.
            com.vallavel.alliance.ui.adapters.binders.JavaBindingAdapters.loadImageWithPlaceholder(this.mboundView11, teamTwoLogo, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.mboundView11.getContext(), com.vallavel.alliance.core.R.drawable.game_default_logo));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView12, itemTeamTwoName);
            com.vallavel.alliance.ui.adapters.binders.GameBindingAdapters.setScoreTextColor(this.mboundView12, item, 1);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView13, awayScore);
            com.vallavel.alliance.ui.adapters.binders.GameBindingAdapters.setScoreTextColor(this.mboundView13, item, 1);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, leagueGameDateString);
            this.mboundView4.setVisibility(statusLayoutVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, leagueGameStatusString);
            this.mboundView6.setVisibility(gameTime2Visibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, status);
            com.vallavel.alliance.ui.adapters.binders.JavaBindingAdapters.loadImageWithPlaceholder(this.mboundView8, teamOneLogo, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.mboundView8.getContext(), com.vallavel.alliance.core.R.drawable.game_default_logo));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, itemTeamOneName);
            com.vallavel.alliance.ui.adapters.binders.GameBindingAdapters.setScoreTextColor(this.mboundView9, item, 0);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // vm
        com.vallavel.alliance.data.viewmodel.ContentViewModel vm = mVm;
        // item
        com.vallavel.alliance.data.models.content.Game item = mItem;
        // vm != null
        boolean vmJavaLangObjectNull = false;
        // vm != null
        vmJavaLangObjectNull = (vm) != (null);



        // A click made while no view model is set does nothing; a null item is still passed on
        // when vm exists.
        if (vmJavaLangObjectNull) {


            vm.handleItemClick(item);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
