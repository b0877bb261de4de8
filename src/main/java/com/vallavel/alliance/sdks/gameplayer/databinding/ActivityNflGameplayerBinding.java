/*
 * Gives typed fields for the views in the activity_nfl_gameplayer layout, among them the player
 * view, the control toggles, the volume seek bar and the web view. A concrete subclass finds the
 * views and passes them to the constructor, which stores each in its final field. The static
 * inflate overloads build the layout and the bind overloads attach to an existing view, all
 * through the ViewDataBinding helpers and the default binding component unless one is supplied.
 */
package com.vallavel.alliance.sdks.gameplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.vallavel.alliance.sdks.gameplayer.R;
import com.jalvilix.androidsdk.player.JalvilixPlayerUI;

/**
 * Abstract, so callers get an instance only from the static inflate and bind methods, which return
 * the concrete binding.
 */
public abstract class ActivityNflGameplayerBinding extends ViewDataBinding {

    @NonNull
    public final ImageButton ccToggle;

    @NonNull
    public final ImageButton fullscreenToggle;

    @NonNull
    public final LinearLayout gameplayerBottomNav;

    @NonNull
    public final FrameLayout gameplayerContainer;

    @NonNull
    public final LinearLayout gameplayerControlToggle;

    @NonNull
    public final RelativeLayout gameplayerControls;

    @NonNull
    public final SwipeRefreshLayout gameplayerRefreshLayout;

    @NonNull
    public final ImageView gameplayerSuperstadiumBanner;

    @NonNull
    public final LinearLayout gameplayerTopNav;

    @NonNull
    public final LinearLayout maxVolume;

    @NonNull
    public final LinearLayout minVolume;

    @NonNull
    public final JalvilixPlayerUI nflGamePlayer;

    @NonNull
    public final ImageButton playOrPause;

    @NonNull
    public final SeekBar volume;

    @NonNull
    public final WebView webview;

    /**
     * Views arrive already found and cast; the base class gets the component, the root view and
     * the observable-field count.
     */
    protected ActivityNflGameplayerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageButton ccToggle
        , ImageButton fullscreenToggle
        , LinearLayout gameplayerBottomNav
        , FrameLayout gameplayerContainer
        , LinearLayout gameplayerControlToggle
        , RelativeLayout gameplayerControls
        , SwipeRefreshLayout gameplayerRefreshLayout
        , ImageView gameplayerSuperstadiumBanner
        , LinearLayout gameplayerTopNav
        , LinearLayout maxVolume
        , LinearLayout minVolume
        , JalvilixPlayerUI nflGamePlayer
        , ImageButton playOrPause
        , SeekBar volume
        , WebView webview
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ccToggle = ccToggle;
        this.fullscreenToggle = fullscreenToggle;
        this.gameplayerBottomNav = gameplayerBottomNav;
        this.gameplayerContainer = gameplayerContainer;
        this.gameplayerControlToggle = gameplayerControlToggle;
        this.gameplayerControls = gameplayerControls;
        this.gameplayerRefreshLayout = gameplayerRefreshLayout;
        this.gameplayerSuperstadiumBanner = gameplayerSuperstadiumBanner;
        this.gameplayerTopNav = gameplayerTopNav;
        this.maxVolume = maxVolume;
        this.minVolume = minVolume;
        this.nflGamePlayer = nflGamePlayer;
        this.playOrPause = playOrPause;
        this.volume = volume;
        this.webview = webview;
    }

    @NonNull
    public static ActivityNflGameplayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default component, so callers need not pass one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityNflGameplayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The layout id is fixed, so every inflate overload builds the same view tree; root and
        // attachToRoot keep their LayoutInflater meaning.
        return ViewDataBinding.<ActivityNflGameplayerBinding>inflateInternal(inflater, R.layout.activity_nfl_gameplayer, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityNflGameplayerBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attach, so the caller must add the returned root view to
        // a container itself.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityNflGameplayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityNflGameplayerBinding>inflateInternal(inflater, R.layout.activity_nfl_gameplayer, null, false, component);
    }
    public static ActivityNflGameplayerBinding bind(@NonNull View view) {
        // Binds to a view tree that was already inflated from this layout, without inflating
        // again.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityNflGameplayerBinding bind(@NonNull View view, @Nullable Object component) {
        // The base bind returns a general ViewDataBinding, so the result is cast to this layout's
        // type.
        return (ActivityNflGameplayerBinding)bind(component, view, R.layout.activity_nfl_gameplayer);
    }
}
