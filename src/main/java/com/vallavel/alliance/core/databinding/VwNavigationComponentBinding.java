/*
 * Declares the public view fields and the bindable menu view model for the navigation component
 * layout, plus static helpers that either inflate that layout or attach to a view already inflated
 * from it. A subclass fills the fields through the protected constructor and implements setVm;
 * callers read views and getVm from this type. The navigationHeader field gives access to the
 * account-center header's own binding instead of its raw views.
 */
package com.vallavel.alliance.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vallavel.alliance.components.menu.AllianceMenuViewModel;
import com.vallavel.alliance.core.R;
import com.vallavel.alliance.ui.views.layouts.AllianceLinearLayout;
import com.vallavel.alliance.ui.views.layouts.AllianceRelativeLayout;
import com.vallavel.alliance.ui.views.widgets.AllianceRecyclerView;
import com.vallavel.alliance.ui.views.widgets.AllianceView;

public abstract class VwNavigationComponentBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton backgroundAudio;

  @NonNull
  public final AllianceRecyclerView menuRecyclerView;

  @NonNull
  public final AllianceLinearLayout navSponsorContainer;

  @NonNull
  public final RelativeLayout navigationComponentMenuArea;

  @NonNull
  public final RelativeLayout navigationComponentPersonaArea;

  /**
   * This is a nested binding rather than a view: the header layout is included, so its views are
   * reached through this object's own fields.
   */
  @NonNull
  public final NavAccountCenterBinding navigationHeader;

  @NonNull
  public final AllianceRecyclerView personaContainer;

  @NonNull
  public final LinearLayout personaContainerSettingsButton;

  @NonNull
  public final AllianceRelativeLayout personaSelectorContainer;

  @NonNull
  public final AllianceView personaSwitcherSeparatorOne;

  @NonNull
  public final AllianceView personaSwitcherSeparatorTwo;

  @NonNull
  public final ImageView sponsorImage;

  @NonNull
  public final AllianceView sponsorSeparator;

  /**
   * Written by the subclass's setVm; it stays null until a vm is set, and getVm returns it as is.
   */
  @Bindable
  protected AllianceMenuViewModel mVm;

  /**
   * _localFieldCount is the number of observed objects the subclass tracks by local id; the view
   * arguments are stored exactly as given.
   */
  protected VwNavigationComponentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton backgroundAudio, AllianceRecyclerView menuRecyclerView,
      AllianceLinearLayout navSponsorContainer, RelativeLayout navigationComponentMenuArea,
      RelativeLayout navigationComponentPersonaArea, NavAccountCenterBinding navigationHeader,
      AllianceRecyclerView personaContainer, LinearLayout personaContainerSettingsButton,
      AllianceRelativeLayout personaSelectorContainer, AllianceView personaSwitcherSeparatorOne,
      AllianceView personaSwitcherSeparatorTwo, ImageView sponsorImage, AllianceView sponsorSeparator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backgroundAudio = backgroundAudio;
    this.menuRecyclerView = menuRecyclerView;
    this.navSponsorContainer = navSponsorContainer;
    this.navigationComponentMenuArea = navigationComponentMenuArea;
    this.navigationComponentPersonaArea = navigationComponentPersonaArea;
    this.navigationHeader = navigationHeader;
    this.personaContainer = personaContainer;
    this.personaContainerSettingsButton = personaContainerSettingsButton;
    this.personaSelectorContainer = personaSelectorContainer;
    this.personaSwitcherSeparatorOne = personaSwitcherSeparatorOne;
    this.personaSwitcherSeparatorTwo = personaSwitcherSeparatorTwo;
    this.sponsorImage = sponsorImage;
    this.sponsorSeparator = sponsorSeparator;
  }

  /**
   * The subclass stores vm, marks itself dirty and requests a rebind, so the views pick up the new
   * model on the next binding pass rather than inside this call.
   */
  public abstract void setVm(@Nullable AllianceMenuViewModel vm);

  @Nullable
  public AllianceMenuViewModel getVm() {
    return mVm;
  }

  /**
   * Uses the app-wide default DataBindingComponent. attachToRoot follows LayoutInflater rules,
   * adding the inflated view to root when true.
   */
  @NonNull
  public static VwNavigationComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VwNavigationComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.vw_navigation_component with the given component; the cast to this type
    // depends on that layout id.
    return ViewDataBinding.<VwNavigationComponentBinding>inflateInternal(inflater, R.layout.vw_navigation_component, root, attachToRoot, component);
  }

  /**
   * No parent is passed, so the inflated root is neither attached nor given layout params from a
   * container.
   */
  @NonNull
  public static VwNavigationComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VwNavigationComponentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<VwNavigationComponentBinding>inflateInternal(inflater, R.layout.vw_navigation_component, null, false, component);
  }

  /**
   * Wraps a view already inflated from vw_navigation_component rather than inflating a new one.
   * The cast assumes the view came from that layout.
   */
  @Nullable
  public static VwNavigationComponentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Nullable
  @Deprecated
  public static VwNavigationComponentBinding bind(@NonNull View view, @Nullable Object component) {
    return (VwNavigationComponentBinding)bind(component, view, R.layout.vw_navigation_component);
  }
}
