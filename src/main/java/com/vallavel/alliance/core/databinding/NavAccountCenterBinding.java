/*
 * Declares the binding base class for the nav_account_center layout. It holds the layout's views
 * as final fields and an AccountCenterViewModel variable. The static inflate and bind methods
 * either inflate that layout or attach to an already inflated view, and both return the generated
 * subclass for it. Callers then supply the model through setVm, which the subclass implements.
 */
package com.vallavel.alliance.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.vallavel.alliance.components.accountcenter.AccountCenterViewModel;
import com.vallavel.alliance.core.R;
import com.vallavel.alliance.ui.views.widgets.AllianceView;

public abstract class NavAccountCenterBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView accountCenterMenu;

  @NonNull
  public final LinearLayout button1;

  @NonNull
  public final LinearLayout button2;

  @NonNull
  public final TextView firstLineText;

  @NonNull
  public final LinearLayout headerTextGroup;

  @NonNull
  public final TextView headerTextLeft;

  @NonNull
  public final TextView headerTextRight;

  @NonNull
  public final RelativeLayout loginBackground;

  @NonNull
  public final LinearLayout loginButtonGroup;

  @NonNull
  public final AllianceView navheaderBottomSeparator;

  @NonNull
  public final RelativeLayout navigationHeader;

  @NonNull
  public final TextView secondLineText;

  /**
   * Holds the bound account-center view model; only the subclass's setVm writes it, and getVm
   * returns it unchanged.
   */
  @Bindable
  protected AccountCenterViewModel mVm;

  /**
   * Receives views that the subclass has already located in the inflated layout and keeps them
   * final, so they match that layout for the binding's lifetime.
   */
  protected NavAccountCenterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView accountCenterMenu, LinearLayout button1, LinearLayout button2,
      TextView firstLineText, LinearLayout headerTextGroup, TextView headerTextLeft,
      TextView headerTextRight, RelativeLayout loginBackground, LinearLayout loginButtonGroup,
      AllianceView navheaderBottomSeparator, RelativeLayout navigationHeader,
      TextView secondLineText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accountCenterMenu = accountCenterMenu;
    this.button1 = button1;
    this.button2 = button2;
    this.firstLineText = firstLineText;
    this.headerTextGroup = headerTextGroup;
    this.headerTextLeft = headerTextLeft;
    this.headerTextRight = headerTextRight;
    this.loginBackground = loginBackground;
    this.loginButtonGroup = loginButtonGroup;
    this.navheaderBottomSeparator = navheaderBottomSeparator;
    this.navigationHeader = navigationHeader;
    this.secondLineText = secondLineText;
  }

  /**
   * Implemented by the generated subclass, which stores the model and schedules a rebind of the
   * views.
   */
  public abstract void setVm(@Nullable AccountCenterViewModel vm);

  @Nullable
  public AccountCenterViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static NavAccountCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default binding component, which may be null if none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NavAccountCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated layout is added to root; the binding is returned either
    // way.
    return ViewDataBinding.<NavAccountCenterBinding>inflateInternal(inflater, R.layout.nav_account_center, root, attachToRoot, component);
  }

  @NonNull
  public static NavAccountCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NavAccountCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so layout parameters from a container are not applied.
    return ViewDataBinding.<NavAccountCenterBinding>inflateInternal(inflater, R.layout.nav_account_center, null, false, component);
  }

  public static NavAccountCenterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NavAccountCenterBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view was inflated from nav_account_center.
    return (NavAccountCenterBinding)bind(component, view, R.layout.nav_account_center);
  }
}
