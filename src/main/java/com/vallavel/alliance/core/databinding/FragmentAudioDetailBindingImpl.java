/*
 * Binds the fragment_audio_detail layout: the playing audio's image and title from item, and the player buttons, which call the view model.
 * Setters mark their variable dirty and request a rebind; executeBindings writes the views.
 */
package com.vallavel.alliance.core.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.vallavel.alliance.core.BR;
import com.vallavel.alliance.core.R;
import com.vallavel.alliance.components.audioplayer.ui.AudioDetailViewModel;
import com.vallavel.alliance.components.audioplayer.helpers.AudioDetails;
import com.vallavel.alliance.components.audioplayer.utils.AudioHelper;

/**
 * Click listeners are set once in the constructor. Each binding pass then rewrites the image,
 * title, content description, share visibility and seek-button state from mVm and mItem.
 */
public class FragmentAudioDetailBindingImpl extends FragmentAudioDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views that have ids but no expressions take slots 3 to 11. Slots 0 to 2 hold the root,
        // the image and the title, which are located by tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.slider, 3);
        sViewsWithIds.put(R.id.current_time, 4);
        sViewsWithIds.put(R.id.duration, 5);
        sViewsWithIds.put(R.id.audio_rewind, 6);
        sViewsWithIds.put(R.id.audio_play, 7);
        sViewsWithIds.put(R.id.audio_forward, 8);
        sViewsWithIds.put(R.id.audio_share, 9);
        sViewsWithIds.put(R.id.tab_layout, 10);
        sViewsWithIds.put(R.id.alliance_listview, 11);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final com.facebook.drawee.view.SimpleDraweeView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentAudioDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 12 slots: the three tagged views plus the nine id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentAudioDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (android.widget.Button) bindings[8]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (com.google.android.material.slider.Slider) bindings[3]
            , (com.google.android.material.tabs.TabLayout) bindings[10]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the marker tag used to locate the view; the same is done for the image and the
        // title.
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.facebook.drawee.view.SimpleDraweeView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        // Each listener reads mVm at click time, so a view model set later takes effect without
        // registering the listener again; with no view model, a click does nothing.
        this.audioPlay.setOnClickListener(v -> {
            if (mVm != null) mVm.togglePlayPause();
        });
        this.audioRewind.setOnClickListener(v -> {
            if (mVm != null) mVm.seekBackward();
        });
        this.audioForward.setOnClickListener(v -> {
            if (mVm != null) mVm.seekForward();
        });
        this.audioShare.setOnClickListener(v -> {
            // Passes the clicked view's context to the share call.
            if (mVm != null) mVm.shareMedia(v.getContext());
        });
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets all three bits, so the next pass rewrites every bound view.
                mDirtyFlags = 0x7L;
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
        boolean variableSet = true;
        // Routes each known BR id to its typed setter; a value of the wrong type causes a
        // ClassCastException from the cast. Unknown ids return false.
        if (BR.vm == variableId) {
            setVm((AudioDetailViewModel) variable);
        }
        else if (BR.item == variableId) {
            setItem((AudioDetails) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable AudioDetailViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // OR keeps any other pending bits, so setting vm does not cancel a pending item
            // refresh.
            mDirtyFlags |= 0x1L;
        }
        // Notifies property listeners on this binding about vm before the rebind is requested.
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }
    public void setItem(@Nullable AudioDetails Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both variables are read into locals after the flags are cleared, so one pass works on a
        // single consistent pair.
        AudioDetailViewModel vm = mVm;
        AudioDetails item = mItem;
        // The mask 0x3 covers vm and item, and a full refresh (0x7) includes both bits. For
        // example, setItem alone leaves flags at 0x2, 0x2 & 0x3 = 2, so all six views are
        // rewritten, including those driven by vm.
        if ((dirtyFlags & 0x3L) != 0) {
            // With no item, a null URL goes to the image adapter.
            com.vallavel.alliance.ui.adapters.binders.ImageBindingAdapters.loadFrescoImage(this.mboundView1, item != null ? item.getImageUrl() : null);
            this.mboundView2.setText(item != null ? item.getTitle() : null);
            this.audioPlay.setContentDescription(AudioHelper.getAccessibilityText(AudioHelper.AccessibilityElements.PLAY_PAUSE, vm));
            // The share button is GONE when there is no view model or sharing is disabled.
            this.audioShare.setVisibility(vm != null && vm.isShareEnabled() ? View.VISIBLE : View.GONE);
            // The seek buttons are disabled only for a live item; with no item, they stay enabled.
            this.audioRewind.setEnabled(item == null || !item.isLive());
            this.audioForward.setEnabled(item == null || !item.isLive());
        }
    }
}
