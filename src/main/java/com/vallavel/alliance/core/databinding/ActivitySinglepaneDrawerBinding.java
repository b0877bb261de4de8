/*
 * Gives typed access to the activity_singlepane_drawer layout: the included toolbar and navigation
 * component bindings and the root_container frame that holds the single pane.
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

public abstract class ActivitySinglepaneDrawerBinding extends ViewDataBinding {
  /**
   * This frame, id root_container, holds the single pane; it comes from slot 4 of the mapped
   * views.
   */
  @NonNull
  public final android.widget.FrameLayout rootContainer;

  /**
   * This is the included vw_navigation_component layout's own binding. Its passes run inside this
   * binding's passes.
   */
  @NonNull
  public final com.vallavel.alliance.core.databinding.VwNavigationComponentBinding navigationComponent;

  /**
   * This is the included actionbar binding. Its view model is set through
   * mainToolbar.setViewModel, because this layout exposes no variable for it.
   */
  @NonNull
  public final com.vallavel.alliance.core.databinding.ActionbarBinding mainToolbar;

  /**
   * The three arguments come from the implementation's slots 4, 3 and 2 in that order.
   * _localFieldCount is 0.
   */
  protected ActivitySinglepaneDrawerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.FrameLayout rootContainer,
      com.vallavel.alliance.core.databinding.VwNavigationComponentBinding navigationComponent,
      com.vallavel.alliance.core.databinding.ActionbarBinding mainToolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootContainer = rootContainer;
    this.navigationComponent = navigationComponent;
    this.mainToolbar = mainToolbar;
  }

  /**
   * Inflates with the default component. root supplies layout params and becomes the parent only
   * when attachToRoot is true.
   */
  @NonNull
  public static ActivitySinglepaneDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes component through to inflateInternal, so the included child bindings are created with
   * the same component.
   */
  @NonNull
  @Deprecated
  public static ActivitySinglepaneDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySinglepaneDrawerBinding>inflateInternal(inflater, R.layout.activity_singlepane_drawer, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent and without attaching; the caller places getRoot() itself.
   */
  @NonNull
  public static ActivitySinglepaneDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySinglepaneDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySinglepaneDrawerBinding>inflateInternal(inflater, R.layout.activity_singlepane_drawer, null, false, component);
  }

  /**
   * view must be the root of an inflated activity_singlepane_drawer layout.
   */
  @NonNull
  public static ActivitySinglepaneDrawerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySinglepaneDrawerBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivitySinglepaneDrawerBinding)bind(component, view, R.layout.activity_singlepane_drawer);
  }
}
