/*
 * Binds one Game and a ContentViewModel to a schedule list row, pushing text, visibility, images
 * and colors into its views. Each setter records which variable changed as a bit in mDirtyFlags
 * and requests a rebind. executeBindings later takes a snapshot of those bits under the lock,
 * clears them, recomputes only the values that depend on the changed inputs, and writes them to
 * the views. Item-only values run on bit 0 or the full-rebind bit 2. Values that read both the
 * component and the item run on any of the three bits. The click listener and the bye label are
 * written only on a full rebind, and card clicks reach the view model through
 * _internalCallbackOnClick.
 */
package com.vallavel.alliance.core.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.vallavel.alliance.core.BR;
import com.vallavel.alliance.core.R;
import com.vallavel.alliance.core.generated.callback.OnClickListener;
import com.vallavel.alliance.data.models.configuration.Component;
import com.vallavel.alliance.data.models.content.Game;
import com.vallavel.alliance.data.viewmodel.ContentViewModel;
import com.vallavel.alliance.sys.providers.LanguageProvider;
import com.vallavel.alliance.ui.adapters.binders.CustomBindingAdapters;
import com.vallavel.alliance.ui.adapters.binders.ImageBindingAdapters;
import com.vallavel.alliance.ui.adapters.binders.JavaBindingAdapters;
import com.vallavel.alliance.ui.util.listhelpers.GameListHelper;
import com.vallavel.alliance.ui.util.listhelpers.GameListStateHelper;
import com.vallavel.alliance.ui.views.layouts.AllianceLinearLayout;
import com.vallavel.alliance.ui.views.layouts.databinding.ContentLinearLayout;
import com.vallavel.alliance.ui.views.widgets.VerticalTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public class ListItemScheduleGameBindingImpl extends ListItemScheduleGameBinding implements OnClickListener.Listener {

    /**
     * Both tables are null, so no included layouts or id-only views are mapped; every bound view
     * comes from the bindings array alone.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * Each view field is cast from a fixed index of the bindings array, so an index must match the
     * view type the layout puts at that slot.
     */
    @NonNull
    private final ImageView mboundView1;
    @NonNull
    private final LinearLayout mboundView10;
    @NonNull
    private final TextView mboundView11;
    @NonNull
    private final TextView mboundView12;
    @NonNull
    private final LinearLayout mboundView13;
    @NonNull
    private final TextView mboundView14;
    @NonNull
    private final SimpleDraweeView mboundView15;
    @NonNull
    private final LinearLayout mboundView16;
    @NonNull
    private final TextView mboundView17;
    @NonNull
    private final TextView mboundView18;
    @NonNull
    private final VerticalTextView mboundView3;
    @NonNull
    private final ImageView mboundView5;
    @NonNull
    private final TextView mboundView6;
    @NonNull
    private final LinearLayout mboundView7;
    @NonNull
    private final TextView mboundView8;
    @NonNull
    private final TextView mboundView9;
    /**
     * Created once in the constructor with source id 1 and attached to the card only during a full
     * rebind.
     */
    @Nullable
    private final View.OnClickListener mCallback20;

    public ListItemScheduleGameBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 19 slots cover indices 0 to 18, the highest index the private constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private ListItemScheduleGameBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable fields are registered, and slots 4, 2 and 0 (the root card) go to the
        // public fields of the superclass.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[4]
            , (AllianceLinearLayout) bindings[2]
            , (ContentLinearLayout) bindings[0]
            );
        // Each view's tag is cleared once the view has been captured in a field.
        this.gameCellOpponentInfo.setTag(null);
        this.gameCellStatusContainer.setTag(null);
        this.listItemContentCard.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (LinearLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (LinearLayout) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (TextView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (SimpleDraweeView) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (LinearLayout) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView17 = (TextView) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView18 = (TextView) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView3 = (VerticalTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (ImageView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (LinearLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (TextView) bindings[9];
        this.mboundView9.setTag(null);
        // Links the root view to this binding object.
        setRootTag(root);
        mCallback20 = new OnClickListener(this, 1);
        // Sets bit 2 so the first pass writes every view, including the click listener and the bye
        // label.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment suffices because 0x4 alone enters every block: 0x4 & 0x7, 0x4 &
                // 0x5 and 0x4 & 0x4 are all nonzero.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Unknown ids return false, so callers can tell the variable is not part of this layout.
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
        // The field is written outside the lock; only the dirty bit (0x1) is set under
        // synchronization before the rebind is requested.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    @Override
    public void setVm(@Nullable ContentViewModel Vm) {
        // Bit 0x2 alone skips the item-only block (mask 0x5) but still recomputes the
        // component-and-item values (mask 0x7).
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is never a field change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking a snapshot and clearing under the lock means a setter that runs during this pass
        // sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Local copies keep one item/vm pair for the whole pass even if a setter runs
        // concurrently.
        Game item = mItem;
        ContentViewModel vm = mVm;
        String winOrLossString = null;
        int vsBackgroundVisibility = 0;
        String statusText = null;
        String headerBackgroundColorList = null;
        String gameContentDescription = null;
        int scoresVisibility = 0;
        int gameChannelLayoutWidth = 0;
        String combinedScoreStringOrTime = null;
        int channelVisibility = 0;
        String broadcastChannels = null;
        String opponentLogo = null;
        String sponsorImageUrl = null;
        String gameWinLossColor = null;
        String headerTextColorList = null;
        int sponsorVisibility = 0;
        int byeVisibility = 0;
        String sideDisplayString = null;
        int channelMaxLength = 0;
        Drawable cellBackground = null;
        int statusOverrideVisibility = 0;
        String opponentDisplayName = null;
        int opponentInfoVisibility = 0;
        String smallDateString = null;

        // For example, after only setVm, dirtyFlags is 0x2: this block runs, the nested 0x5 block
        // is skipped, and only the values derived from the component are rebuilt.
        if ((dirtyFlags & 0x7L) != 0) {
            if ((dirtyFlags & 0x5L) != 0) {
                // The helpers receive item even when it is null; only the direct getters below are
                // guarded.
                boolean showVsBackground = GameListStateHelper.showVsBackground(item);
                winOrLossString = GameListHelper.getWinOrLossString(item);
                boolean showScores = GameListStateHelper.showScores(item);
                boolean showOpponentInfo = GameListStateHelper.showOpponentInfo(item);
                gameChannelLayoutWidth = GameListHelper.getGameChannelLayoutWidth(item);
                combinedScoreStringOrTime = GameListHelper.getCombinedScoreStringOrTime(item);
                smallDateString = GameListHelper.getSmallDateString(item);
                boolean showStatusOverride = GameListStateHelper.showStatusOverride(item);
                // Bits above 0x4 record which branch each condition took; the write blocks below
                // test only the masks 0x7, 0x5 and 0x4.
                if(showVsBackground) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
                if(showScores) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
                if(showOpponentInfo) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
                if(showStatusOverride) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }

                // With a null item these defaults stand, so the row shows no bye box, visible
                // channels, the non-home background and no sponsor.
                boolean itemIsBye = false;
                boolean itemIsHomeGame = false;
                boolean itemHasSponsor = false;
                String itemStatusTranslationKey = null;
                // When item is null, the name, channels, logo, sponsor URL and translation key all
                // stay null.
                if (item != null) {
                    opponentDisplayName = item.getOpponentDisplayName();
                    itemIsBye = item.isBye();
                    broadcastChannels = item.getBroadcastChannels();
                    opponentLogo = item.getOpponentLogo();
                    itemIsHomeGame = item.isHomeGame();
                    sponsorImageUrl = item.getSponsorImageUrl();
                    itemStatusTranslationKey = item.getStatusTranslationKey();
                    itemHasSponsor = item.hasSponsor();
                }

                if(itemIsBye) {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x20000L;
                }
                if(itemIsHomeGame) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
                if(itemHasSponsor) {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x80000L;
                }

                vsBackgroundVisibility = (showVsBackground) ? (View.VISIBLE) : (View.GONE);
                scoresVisibility = (showScores) ? (View.VISIBLE) : (View.GONE);
                opponentInfoVisibility = (showOpponentInfo) ? (View.VISIBLE) : (View.GONE);
                statusOverrideVisibility = (showStatusOverride) ? (View.VISIBLE) : (View.GONE);
                // Bye and channel visibility are complementary. A bye shows the bye box and hides
                // the channel row; any other game does the reverse.
                byeVisibility = (itemIsBye) ? (View.VISIBLE) : (View.GONE);
                channelVisibility = (itemIsBye) ? (View.GONE) : (View.VISIBLE);
                // A home game selects the vs background drawable. The visibility of the same image
                // view comes separately from showVsBackground.
                cellBackground = AppCompatResources.getDrawable(mboundView1.getContext(), (itemIsHomeGame) ? (R.drawable.ic_game_cell_background_vs) : (R.drawable.ic_game_cell_background));
                statusText = LanguageProvider.getString(itemStatusTranslationKey, false);
                sponsorVisibility = (itemHasSponsor) ? (View.VISIBLE) : (View.GONE);
                // The channel text limit comes from one of two integer resources, chosen by
                // whether the game has a sponsor.
                channelMaxLength = mboundView8.getResources().getInteger((itemHasSponsor) ? (R.integer.game_channel_max_length_sponsor) : (R.integer.game_channel_max_length_no_sponsor));
            }

            // With no view model, the helpers below receive a null component.
            Component vmComponent = null;
            if (vm != null) {
                vmComponent = vm.getComponent();
            }

            gameContentDescription = GameListHelper.getGameContentDescription(vmComponent, item);
            gameWinLossColor = GameListHelper.getGameWinLossColor(vmComponent, item);
            headerTextColorList = GameListHelper.getHeaderTextColorList(vmComponent, item);
            sideDisplayString = GameListHelper.getSideDisplayString(vmComponent, item);
            headerBackgroundColorList = GameListHelper.getHeaderBackgroundColorList(vmComponent, item);
        }
        // Runs only for an item change or a full rebind; a view-model-only change leaves these
        // views untouched.
        if ((dirtyFlags & 0x5L) != 0) {
            this.gameCellOpponentInfo.setVisibility(opponentInfoVisibility);
            ImageViewBindingAdapter.setImageDrawable(this.mboundView1, cellBackground);
            this.mboundView1.setVisibility(vsBackgroundVisibility);
            this.mboundView10.setVisibility(scoresVisibility);
            TextViewBindingAdapter.setText(this.mboundView11, winOrLossString);
            TextViewBindingAdapter.setText(this.mboundView12, combinedScoreStringOrTime);
            this.mboundView13.setVisibility(statusOverrideVisibility);
            TextViewBindingAdapter.setText(this.mboundView14, statusText);
            ImageBindingAdapters.loadFrescoImage(this.mboundView15, sponsorImageUrl);
            this.mboundView15.setVisibility(sponsorVisibility);
            this.mboundView16.setVisibility(byeVisibility);
            // The same short date is written to both mboundView18 and mboundView9.
            TextViewBindingAdapter.setText(this.mboundView18, smallDateString);
            // A default logo drawable is resolved on every pass and passed as the placeholder for
            // the opponent logo.
            JavaBindingAdapters.loadImageWithPlaceholder(this.mboundView5, opponentLogo, AppCompatResources.getDrawable(mboundView5.getContext(), R.drawable.game_default_logo));
            TextViewBindingAdapter.setText(this.mboundView6, opponentDisplayName);
            CustomBindingAdapters.setDatabindingLayoutWidth(this.mboundView7, gameChannelLayoutWidth);
            this.mboundView7.setVisibility(channelVisibility);
            // The limit is applied before the channels text is assigned, so the new maximum is in
            // place when the text arrives.
            TextViewBindingAdapter.setMaxLength(this.mboundView8, channelMaxLength);
            TextViewBindingAdapter.setText(this.mboundView8, broadcastChannels);
            TextViewBindingAdapter.setText(this.mboundView9, smallDateString);
        }
        // These values depend on both the component and the item, so they are rewritten whenever
        // any of bits 0 to 2 is set.
        if ((dirtyFlags & 0x7L) != 0) {
                CustomBindingAdapters.setParsedBgColorList(this.gameCellStatusContainer, headerBackgroundColorList);
                CustomBindingAdapters.setHexTextColor(this.mboundView11, gameWinLossColor);
                TextViewBindingAdapter.setText(this.mboundView3, sideDisplayString);
                CustomBindingAdapters.setComponentTextColor(this.mboundView3, headerTextColorList);
            // The content description is set only when the build SDK value is at least 4.
            if (getBuildSdkInt() >= 4) {
                this.listItemContentCard.setContentDescription(gameContentDescription);
            }
        }
        // The listener and the fixed "bye_week" label do not depend on item or vm, so they are
        // written only on a full rebind.
        if ((dirtyFlags & 0x4L) != 0) {
            this.listItemContentCard.setOnClickListener(mCallback20);
            TextViewBindingAdapter.setText(this.mboundView17, LanguageProvider.getString("bye_week", false));
        }
    }

    /**
     * sourceId is not checked because only one callback exists. The view model and item are read
     * when the click happens, not taken from the last bind; a null vm makes the click do nothing,
     * and a null item is passed on as is.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        ContentViewModel vm = mVm;
        Game item = mItem;
        boolean vmJavaLangObjectNull = false;
        vmJavaLangObjectNull = (vm) != (null);
        if (vmJavaLangObjectNull) {
            vm.handleItemClick(item);
        }
    }

    /**
     * Starts with all bits set, so a binding reports pending work from creation; the constructor's
     * invalidateAll then replaces this with 0x4.
     */
    private  long mDirtyFlags = 0xFFFFFFFFFFFFFFFFL;
    /* flag bit 0 for item*/
    /* flag bit 1 for vm*/
    /* flag bit 2 for a full rebind*/
}
