/*
 * Concrete binding for the activity_nfl_gameplayer layout, with no variables and no observed
 * fields. A static table maps each view id to a slot in the array that mapBindings fills, where
 * slot 0 holds the root LinearLayout. The constructor casts each slot to its view type and passes
 * it to the abstract parent. The dirty-flag methods only record whether a rebind is pending, and
 * executeBindings clears that flag without updating any view.
 */
package com.vallavel.alliance.sdks.gameplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.vallavel.alliance.sdks.gameplayer.R;

public class ActivityNflGameplayerBindingImpl extends ActivityNflGameplayerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its array slot: R.id.ccToggle gives 11, so bindings[11] is cast to
        // ImageButton and passed as ccToggle.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.gameplayer_top_nav, 1);
        sViewsWithIds.put(R.id.gameplayer_superstadium_banner, 2);
        sViewsWithIds.put(R.id.gameplayer_container, 3);
        sViewsWithIds.put(R.id.nflGamePlayer, 4);
        sViewsWithIds.put(R.id.gameplayerControlToggle, 5);
        sViewsWithIds.put(R.id.gameplayer_controls, 6);
        sViewsWithIds.put(R.id.playOrPause, 7);
        sViewsWithIds.put(R.id.minVolume, 8);
        sViewsWithIds.put(R.id.volume, 9);
        sViewsWithIds.put(R.id.maxVolume, 10);
        sViewsWithIds.put(R.id.ccToggle, 11);
        sViewsWithIds.put(R.id.fullscreenToggle, 12);
        sViewsWithIds.put(R.id.gameplayer_bottom_nav, 13);
        sViewsWithIds.put(R.id.gameplayer_refresh_layout, 14);
        sViewsWithIds.put(R.id.webview, 15);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ActivityNflGameplayerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot count 16 is the root in slot 0 plus the 15 mapped ids, so it must grow if ids are
        // added to the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ActivityNflGameplayerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the parent constructor's parameters, not slot order, so slot 11
        // comes first; zero observed fields matches onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[11]
            , (android.widget.ImageButton) bindings[12]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[6]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[14]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[8]
            , (com.jalvilix.androidsdk.player.JalvilixPlayerUI) bindings[4]
            , (android.widget.ImageButton) bindings[7]
            , (android.widget.SeekBar) bindings[9]
            , (android.webkit.WebView) bindings[15]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag and then tags the root through setRootTag.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The only flag bit used; any nonzero value makes hasPendingBindings return true.
                mDirtyFlags = 0x1L;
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
        // Returns true for any variable id and keeps nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to copy into the views, so a rebind only clears the flags.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
