/*
 * Gives typed access to the fragment_recycler layout: tabs, ad container, pull-to-refresh layout and
 * list, and two bindable flags for the loading and empty states.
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
 * Subclasses supply the four id-only views and implement the flag setters. The static factories
 * inflate fragment_recycler or wrap a view that already exists.
 */
public abstract class FragmentRecyclerBinding extends ViewDataBinding {
  /**
   * The ad container, located by its id; nothing in this binding writes to it.
   */
  @NonNull
  public final android.widget.FrameLayout adeptAdContainer;

  /**
   * The list view, located by its id and inside the refresh layout slot.
   */
  @NonNull
  public final com.vallavel.alliance.ui.views.widgets.AllianceRecyclerView allianceListview;

  /**
   * The pull-to-refresh layout; its refreshing state is not part of the bound flags.
   */
  @NonNull
  public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout allianceRefreshLayout;

  @NonNull
  public final com.google.android.material.tabs.TabLayout tabLayout;

  /**
   * Boxed and possibly null; the subclass treats null as false.
   */
  @Bindable
  protected java.lang.Boolean mIsEmpty;

  /**
   * Boxed and possibly null, like mIsEmpty.
   */
  @Bindable
  protected java.lang.Boolean mIsLoading;

  /**
   * The subclass passes the views in this exact order: ad container, list, refresh layout, tabs.
   */
  protected FragmentRecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.FrameLayout adeptAdContainer,
      com.vallavel.alliance.ui.views.widgets.AllianceRecyclerView allianceListview,
      androidx.swiperefreshlayout.widget.SwipeRefreshLayout allianceRefreshLayout,
      com.google.android.material.tabs.TabLayout tabLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adeptAdContainer = adeptAdContainer;
    this.allianceListview = allianceListview;
    this.allianceRefreshLayout = allianceRefreshLayout;
    this.tabLayout = tabLayout;
  }

  /**
   * Implementations store the value, set its dirty bit and request a rebind.
   */
  public abstract void setIsEmpty(@Nullable java.lang.Boolean isEmpty);

  /**
   * Returns the last value set, or null if none has been set.
   */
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
  public static FragmentRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_recycler. root only supplies layout parameters unless attachToRoot is
    // true.
    return ViewDataBinding.<FragmentRecyclerBinding>inflateInternal(inflater, R.layout.fragment_recycler, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout parameters are not resolved against one.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null root and no attach; the caller places the returned view itself.
    return ViewDataBinding.<FragmentRecyclerBinding>inflateInternal(inflater, R.layout.fragment_recycler, null, false, component);
  }

  @NonNull
  public static FragmentRecyclerBinding bind(@NonNull View view) {
    // Wraps a view whose layout is fragment_recycler.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRecyclerBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the base class's generic binding to this layout's type.
    return (FragmentRecyclerBinding)bind(component, view, R.layout.fragment_recycler);
  }
}
