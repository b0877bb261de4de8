/*
 * Gives typed access to the activity_video_detail layout: its views as public final fields, three
 * bindable variables (a loading flag, an empty flag and the VideoDetails shown), and static
 * factories that inflate or bind that layout. The setters are abstract, so a subclass decides how
 * a new value reaches the views. The getters only return the last stored value, which stays null
 * until a setter runs. Every factory overload without a component fills in
 * DataBindingUtil.getDefaultComponent() and delegates, so all paths end in inflateInternal or bind
 * with R.layout.activity_video_detail.
 */
package com.vallavel.alliance.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.vallavel.alliance.components.videoplayer.controllers.VideoDetails;
import com.vallavel.alliance.core.R;
import com.vallavel.alliance.ui.views.widgets.AllianceTabLayout;
import com.google.android.exoplayer2.ui.PlayerView;

public abstract class ActivityVideoDetailBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView allianceListview;

  @NonNull
  public final ProgressBar indeterminateBar;

  @NonNull
  public final FrameLayout playerRoot;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final AllianceTabLayout tabLayout;

  @NonNull
  public final TextView videoDetailTitle;

  /**
   * Boxed so it can hold null; getIsLoading returns it as is, without turning null into false.
   */
  @Bindable
  protected Boolean mIsLoading;

  @Bindable
  protected Boolean mIsEmpty;

  @Bindable
  protected VideoDetails mDetails;

  /**
   * The view arguments arrive already cast by the subclass and are only stored here, so their
   * order must match the parameter list exactly.
   */
  protected ActivityVideoDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView allianceListview, ProgressBar indeterminateBar, FrameLayout playerRoot,
      PlayerView playerView, AllianceTabLayout tabLayout, TextView videoDetailTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.allianceListview = allianceListview;
    this.indeterminateBar = indeterminateBar;
    this.playerRoot = playerRoot;
    this.playerView = playerView;
    this.tabLayout = tabLayout;
    this.videoDetailTitle = videoDetailTitle;
  }

  public abstract void setIsLoading(@Nullable Boolean isLoading);

  @Nullable
  public Boolean getIsLoading() {
    return mIsLoading;
  }

  public abstract void setIsEmpty(@Nullable Boolean isEmpty);

  @Nullable
  public Boolean getIsEmpty() {
    return mIsEmpty;
  }

  public abstract void setDetails(@Nullable VideoDetails details);

  @Nullable
  public VideoDetails getDetails() {
    return mDetails;
  }

  @NonNull
  public static ActivityVideoDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVideoDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false and a non-null root, the root supplies layout parameters but the
    // inflated view is not added to it.
    return ViewDataBinding.<ActivityVideoDetailBinding>inflateInternal(inflater, R.layout.activity_video_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityVideoDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVideoDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the inflated view is left detached, and the caller must add
    // binding.getRoot() to a hierarchy itself.
    return ViewDataBinding.<ActivityVideoDetailBinding>inflateInternal(inflater, R.layout.activity_video_detail, null, false, component);
  }

  @NonNull
  public static ActivityVideoDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVideoDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated activity_video_detail layout for this cast to hold.
    return (ActivityVideoDetailBinding)bind(component, view, R.layout.activity_video_detail);
  }
}
