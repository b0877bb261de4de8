/*
 * Gives typed access to the activity_preferences layout: its root_container frame.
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

public abstract class ActivityPreferencesBinding extends ViewDataBinding {
  /**
   * This is the preferences frame with id root_container; the implementation fills it from slot 1
   * of the mapped views.
   */
  @NonNull
  public final android.widget.FrameLayout rootContainer;

  /**
   * The single frame is the only view stored. A local field count of 0 means no observable fields
   * are tracked.
   */
  protected ActivityPreferencesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.FrameLayout rootContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootContainer = rootContainer;
  }

  /**
   * Inflation uses the default component. root gives layout params and becomes the parent only
   * when attachToRoot is true.
   */
  @NonNull
  public static ActivityPreferencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Hands the given component and the activity_preferences layout id to inflateInternal.
   */
  @NonNull
  @Deprecated
  public static ActivityPreferencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityPreferencesBinding>inflateInternal(inflater, R.layout.activity_preferences, root, attachToRoot, component);
  }

  /**
   * The inflated view is not attached anywhere, so the caller has to add getRoot() itself.
   */
  @NonNull
  public static ActivityPreferencesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPreferencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityPreferencesBinding>inflateInternal(inflater, R.layout.activity_preferences, null, false, component);
  }

  /**
   * The view passed in must be the root of an inflated activity_preferences layout.
   */
  @NonNull
  public static ActivityPreferencesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPreferencesBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityPreferencesBinding)bind(component, view, R.layout.activity_preferences);
  }
}
