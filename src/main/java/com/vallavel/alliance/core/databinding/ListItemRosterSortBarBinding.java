/*
 * Typed access to the list_item_roster_sort_bar layout: its bound views and variables, and factories that inflate or
 * bind it. Written in the form the data-binding compiler generates.
 */
package com.vallavel.alliance.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vallavel.alliance.core.R;
import com.vallavel.alliance.components.roster.RosterSortBar;
import com.vallavel.alliance.data.viewmodel.ContentViewModel;

/**
 * Abstract type that inflate and bind return; ListItemRosterSortBarBindingImpl implements the
 * setters, the click handling and the view writes.
 */
public abstract class ListItemRosterSortBarBinding extends ViewDataBinding {
  /**
   * The three column headers are handed in by the subclass constructor from its bindings array and
   * are final and non-null for the binding's life.
   */
  @NonNull
  public final android.widget.TextView rosterSortName;

  @NonNull
  public final android.widget.TextView rosterSortNumber;

  @NonNull
  public final android.widget.TextView rosterSortPosition;

  /**
   * Read at click time by the subclass's listeners and in executeBindings; change it through
   * setItem so the dirty bit and rebind follow.
   */
  @Bindable
  protected RosterSortBar mItem;

  /**
   * Stored for the layout; setVm marks its own dirty bit in the subclass.
   */
  @Bindable
  protected ContentViewModel mVm;

  /**
   * _localFieldCount is how many observable fields the subclass watches; the subclass passes 0.
   */
  protected ListItemRosterSortBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView rosterSortName,
      android.widget.TextView rosterSortNumber,
      android.widget.TextView rosterSortPosition) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rosterSortName = rosterSortName;
    this.rosterSortNumber = rosterSortNumber;
    this.rosterSortPosition = rosterSortPosition;
  }

  public abstract void setItem(@Nullable RosterSortBar item);

  @Nullable
  public RosterSortBar getItem() {
    return mItem;
  }

  public abstract void setVm(@Nullable ContentViewModel vm);

  @Nullable
  public ContentViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static ListItemRosterSortBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates with the app-wide default DataBindingComponent held by DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemRosterSortBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates list_item_roster_sort_bar and builds its binding; when attachToRoot
    // is false, root only supplies layout params.
    return ViewDataBinding.<ListItemRosterSortBarBinding>inflateInternal(inflater, R.layout.list_item_roster_sort_bar, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemRosterSortBarBinding bind(@NonNull View view) {
    // Binds a view already inflated elsewhere, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemRosterSortBarBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view is the root of a list_item_roster_sort_bar layout.
    return (ListItemRosterSortBarBinding)bind(component, view, R.layout.list_item_roster_sort_bar);
  }
}
