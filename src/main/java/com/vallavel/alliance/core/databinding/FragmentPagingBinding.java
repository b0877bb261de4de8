/*
 * Gives typed access to the fragment_paging layout: the tab strip, the pager under it and two
 * bindable flags for the loading and empty states.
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
 * Subclasses supply the tab and pager views and implement the two setters that mark the flags
 * dirty. The static factories inflate fragment_paging or wrap a view inflated from it.
 */
public abstract class FragmentPagingBinding extends ViewDataBinding {
  /**
   * The pager shown under the tabs, located by its id.
   */
  @NonNull
  public final com.vallavel.alliance.ui.views.widgets.AllianceViewPager pagerWithTabs;

  @NonNull
  public final com.google.android.material.tabs.TabLayout tabs;

  /**
   * Boxed, so it can be null until set; the subclass turns null into false when binding.
   */
  @Bindable
  protected java.lang.Boolean mIsEmpty;

  /**
   * Same as mIsEmpty: null until set and read as false.
   */
  @Bindable
  protected java.lang.Boolean mIsLoading;

  /**
   * The subclass passes the views it mapped, pager first and then tabs.
   */
  protected FragmentPagingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.vallavel.alliance.ui.views.widgets.AllianceViewPager pagerWithTabs,
      com.google.android.material.tabs.TabLayout tabs) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pagerWithTabs = pagerWithTabs;
    this.tabs = tabs;
  }

  /**
   * Implementations store the value, mark it dirty and request a rebind, so visibility changes on
   * a later pass.
   */
  public abstract void setIsEmpty(@Nullable java.lang.Boolean isEmpty);

  @Nullable
  public java.lang.Boolean getIsEmpty() {
    return mIsEmpty;
  }

  public abstract void setIsLoading(@Nullable java.lang.Boolean isLoading);

  @Nullable
  public java.lang.Boolean getIsLoading() {
    return mIsLoading;
  }

  @NonNull
  public static FragmentPagingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPagingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_paging. When root is given but attachToRoot is false, root only supplies
    // layout parameters.
    return ViewDataBinding.<FragmentPagingBinding>inflateInternal(inflater, R.layout.fragment_paging, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPagingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the root's layout parameters are not
    // resolved against any parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPagingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null root and false attach; the caller adds the returned root view to a parent later.
    return ViewDataBinding.<FragmentPagingBinding>inflateInternal(inflater, R.layout.fragment_paging, null, false, component);
  }

  @NonNull
  public static FragmentPagingBinding bind(@NonNull View view) {
    // Wraps a view already inflated from fragment_paging.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPagingBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the generic result of the base bind to this layout's binding type.
    return (FragmentPagingBinding)bind(component, view, R.layout.fragment_paging);
  }
}
