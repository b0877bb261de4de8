/*
 * Binds the list_item_roster_sort_bar layout: the roster's sort row; each column sorts by its field, the sorted one marked by an arrow.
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
import com.vallavel.alliance.components.roster.RosterSortBar;
import com.vallavel.alliance.data.viewmodel.ContentViewModel;

/**
 * The headers get click listeners once, in the constructor, and those listeners read mItem at
 * click time, so replacing the item never needs new listeners.
 */
public class ListItemRosterSortBarBindingImpl extends ListItemRosterSortBarBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each header's id to its slot in the bindings array, letting mapBindings find views
        // that are located by id rather than by binding tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.roster_sort_number, 1);
        sViewsWithIds.put(R.id.roster_sort_name, 2);
        sViewsWithIds.put(R.id.roster_sort_position, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ListItemRosterSortBarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: the root row at 0, then the number, name and position headers at 1 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ListItemRosterSortBarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Super expects name, number, position in that order, so the slots are passed as 2, 1, 3;
        // for example roster_sort_name was put at slot 2, so bindings[2] becomes rosterSortName.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Only the root's tag is cleared; the headers were located through sViewsWithIds.
        this.mboundView0.setTag(null);
        this.rosterSortNumber.setOnClickListener(v -> {
            // A tap before any item is set does nothing.
            if (mItem != null) mItem.onNumberClick();
        });
        this.rosterSortName.setOnClickListener(v -> {
            if (mItem != null) mItem.onNameClick();
        });
        this.rosterSortPosition.setOnClickListener(v -> {
            if (mItem != null) mItem.onPositionClick();
        });
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x7 sets the item, vm and full-refresh bits together; executeBindings acts on
                // the 0x1 bit, which this includes.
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
        // Unknown ids fall through to false so callers can tell the variable is not part of this
        // layout.
        if (BR.item == variableId) {
            setItem((RosterSortBar) variable);
        }
        else if (BR.vm == variableId) {
            setVm((ContentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable RosterSortBar Item) {
        this.mItem = Item;
        synchronized(this) {
            // Setting the bit under the lock executeBindings uses keeps a change made during a
            // pass for the next one.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    public void setVm(@Nullable ContentViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x2 belongs to vm; executeBindings tests only 0x1, so a new vm on its own
            // rewrites no header.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing in one locked step means bits set after this point start a fresh
        // pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RosterSortBar item = mItem;
        ContentViewModel vm = mVm;
        // With no item, the headers keep whatever text they last showed.
        if ((dirtyFlags & 0x1L) != 0 && item != null) {
            // A single arrow string is shared by all columns: one glyph for ascending, the other
            // for descending.
            String arrow = item.getViewModel().getSortAscending() ? " \u25B2" : " \u25BC";
            android.content.res.Resources res = getRoot().getResources();
            // Each label is its string resource plus the arrow only if its key is the current
            // sort; for example, sorted by "jersey_number" descending, only the number header gets
            // the descending arrow appended.
            this.rosterSortNumber.setText(res.getString(R.string.roster_sort_number) + (item.isSortedBy("jersey_number") ? arrow : ""));
            // The name column's key comes from the view model rather than from a fixed string like
            // the other two.
            this.rosterSortName.setText(res.getString(R.string.roster_sort_name) + (item.isSortedBy(item.getViewModel().getDefaultNameSort()) ? arrow : ""));
            this.rosterSortPosition.setText(res.getString(R.string.roster_sort_position) + (item.isSortedBy("position") ? arrow : ""));
        }
    }
}
