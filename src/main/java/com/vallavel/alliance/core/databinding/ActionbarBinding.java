/*
 * Gives typed access to the actionbar layout: the toolbar logo and title views and the bindable
 * ActionbarViewModel that fills them, with static factories that inflate or bind the layout.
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
 * Subclasses supply the views, the view model field and the binding pass; callers get instances
 * through the static inflate and bind methods.
 */
public abstract class ActionbarBinding extends ViewDataBinding {
  @NonNull
  public final com.facebook.drawee.view.SimpleDraweeView toolbarLogo;

  @NonNull
  public final android.widget.TextView toolbarTitle;

  /**
   * The implementation's binding pass reads this field. Assigning it without setViewModel skips
   * the dirty flag, so the views would not refresh.
   */
  @Bindable
  protected com.vallavel.alliance.components.actionbar.ActionbarViewModel mViewModel;

  /**
   * Receives the logo and title views already found in the inflated layout. _localFieldCount is
   * the number of observable fields the subclass watches, which is 0 for the actionbar.
   */
  protected ActionbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.facebook.drawee.view.SimpleDraweeView toolbarLogo,
      android.widget.TextView toolbarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbarLogo = toolbarLogo;
    this.toolbarTitle = toolbarTitle;
  }

  public abstract void setViewModel(@Nullable com.vallavel.alliance.components.actionbar.ActionbarViewModel viewModel);

  @Nullable
  public com.vallavel.alliance.components.actionbar.ActionbarViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the default binding component. root supplies layout params and, when attachToRoot is
   * true, becomes the parent of the inflated toolbar.
   */
  @NonNull
  public static ActionbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes component to inflateInternal so that adapters declared on it are used; the shorter
   * overloads pass DataBindingUtil.getDefaultComponent() instead.
   */
  @NonNull
  @Deprecated
  public static ActionbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActionbarBinding>inflateInternal(inflater, R.layout.actionbar, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and does not attach, so the caller must add getRoot() to a view tree
   * itself.
   */
  @NonNull
  public static ActionbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActionbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActionbarBinding>inflateInternal(inflater, R.layout.actionbar, null, false, component);
  }

  /**
   * view must already be the root of an inflated actionbar layout.
   */
  @NonNull
  public static ActionbarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActionbarBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActionbarBinding)bind(component, view, R.layout.actionbar);
  }
}
