/*
 * Gives typed access to the list_item_header layout, a section header row, with the bindable Header
 * and ContentViewModel.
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

/**
 * ListItemHeaderBindingImpl implements the setters and writes the header text into headerText.
 * This class holds that view, the two variables and the static factories for list_item_header.
 */
public abstract class ListItemHeaderBinding extends ViewDataBinding {
  /**
   * In the impl this is slot 1 of the mapped views; its text is rewritten on each item change or
   * full refresh.
   */
  @NonNull
  public final android.widget.TextView headerText;

  /**
   * The Header whose text is shown. A null Header gives the TextView null text rather than leaving
   * the old text.
   */
  @Bindable
  protected com.vallavel.alliance.data.models.extras.Header mItem;

  /**
   * Stored by setVm; no binding in ListItemHeaderBindingImpl reads it.
   */
  @Bindable
  protected com.vallavel.alliance.data.viewmodel.ContentViewModel mVm;

  /**
   * The TextView arrives from the subclass after mapBindings has found it.
   */
  protected ListItemHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView headerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerText = headerText;
  }

  public abstract void setItem(@Nullable com.vallavel.alliance.data.models.extras.Header item);

  @Nullable
  public com.vallavel.alliance.data.models.extras.Header getItem() {
    return mItem;
  }

  public abstract void setVm(@Nullable com.vallavel.alliance.data.viewmodel.ContentViewModel vm);

  @Nullable
  public com.vallavel.alliance.data.viewmodel.ContentViewModel getVm() {
    return mVm;
  }

  /**
   * The root gives the row its layout parameters and, when attachToRoot is true, becomes its
   * parent as well. The default component is used.
   */
  @NonNull
  public static ListItemHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.list_item_header and returns its binding, typed as this
    // class.
    return ViewDataBinding.<ListItemHeaderBinding>inflateInternal(inflater, R.layout.list_item_header, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, leaving the row unattached.
   */
  @NonNull
  public static ListItemHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListItemHeaderBinding>inflateInternal(inflater, R.layout.list_item_header, null, false, component);
  }

  /**
   * Wraps an existing list_item_header root view instead of inflating a new one.
   */
  @NonNull
  public static ListItemHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the binding ViewDataBinding builds for the view.
    return (ListItemHeaderBinding)bind(component, view, R.layout.list_item_header);
  }
}
