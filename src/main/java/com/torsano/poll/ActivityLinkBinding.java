/*
 * Holds the fourteen required child views of the link layout under a ConstraintLayout root. bind
 * looks each one up by id in a fixed order and, on the first one absent, throws with that id's
 * resource name. The inflate overloads inflate the layout and pass its root to bind, and the
 * constructor only stores what bind found. Every field is final, so a binding keeps pointing at
 * the views of the one tree it was built from.
 */
package com.torsano.poll;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.torsano.R;

/**
 * Binding of storyteller_activity_link: the link screen's header, web view and more menu.
 */
public final class ActivityLinkBinding implements ViewBinding {
    /**
     * The root is private and reached through getRoot, which returns it as the narrower
     * ConstraintLayout type.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageButton storytellerBack;

    /**
     * Declared as a plain View, so the layout may use any view class for this id without failing
     * the cast in bind; the same holds for the header background.
     */
    @NonNull
    public final View storytellerDissmissArea;

    @NonNull
    public final AppCompatImageButton storytellerForward;

    @NonNull
    public final View storytellerHeaderBackground;

    @NonNull
    public final AppCompatImageButton storytellerLinkCloseBtn;

    @NonNull
    public final ProgressBar storytellerLinkProgressBar;

    @NonNull
    public final AppCompatTextView storytellerLinkSubTitle;

    @NonNull
    public final AppCompatTextView storytellerLinkTitle;

    @NonNull
    public final WebView storytellerLinkWebView;

    @NonNull
    public final AppCompatImageButton storytellerMore;

    @NonNull
    public final LinearLayout storytellerMoreMenu;

    @NonNull
    public final AppCompatTextView storytellerOpenNew;

    @NonNull
    public final AppCompatImageButton storytellerRefresh;

    @NonNull
    public final AppCompatTextView storytellerShare;

    /**
     * Stores its arguments without checks. The NonNull contract is met when the binding comes from
     * bind, which never passes null, while a direct caller must supply all fourteen views itself.
     */
    public ActivityLinkBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageButton storytellerBack,
            @NonNull View storytellerDissmissArea,
            @NonNull AppCompatImageButton storytellerForward,
            @NonNull View storytellerHeaderBackground,
            @NonNull AppCompatImageButton storytellerLinkCloseBtn,
            @NonNull ProgressBar storytellerLinkProgressBar,
            @NonNull AppCompatTextView storytellerLinkSubTitle,
            @NonNull AppCompatTextView storytellerLinkTitle,
            @NonNull WebView storytellerLinkWebView,
            @NonNull AppCompatImageButton storytellerMore,
            @NonNull LinearLayout storytellerMoreMenu,
            @NonNull AppCompatTextView storytellerOpenNew,
            @NonNull AppCompatImageButton storytellerRefresh,
            @NonNull AppCompatTextView storytellerShare) {
        this.rootView = rootView;
        this.storytellerBack = storytellerBack;
        this.storytellerDissmissArea = storytellerDissmissArea;
        this.storytellerForward = storytellerForward;
        this.storytellerHeaderBackground = storytellerHeaderBackground;
        this.storytellerLinkCloseBtn = storytellerLinkCloseBtn;
        this.storytellerLinkProgressBar = storytellerLinkProgressBar;
        this.storytellerLinkSubTitle = storytellerLinkSubTitle;
        this.storytellerLinkTitle = storytellerLinkTitle;
        this.storytellerLinkWebView = storytellerLinkWebView;
        this.storytellerMore = storytellerMore;
        this.storytellerMoreMenu = storytellerMoreMenu;
        this.storytellerOpenNew = storytellerOpenNew;
        this.storytellerRefresh = storytellerRefresh;
        this.storytellerShare = storytellerShare;
    }

    /**
     * Overrides ViewBinding.getRoot with a covariant ConstraintLayout return, so callers need no
     * cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the inflater cannot build the root's layout params, so the root's layout_
     * attributes are dropped until it is added to a container.
     */
    @NonNull
    public static ActivityLinkBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLinkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater always gets false here: the parent only supplies layout params, and
        // attaching happens separately by addView, which needs a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.storyteller_activity_link, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException, rather than returning null, when a required view is absent. A
     * ViewGroup root of another class than ConstraintLayout can pass every lookup and then fail
     * the cast with ClassCastException.
     */
    @NonNull
    public static ActivityLinkBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id before searching, so after a break id names the view that was
        // missing. Lookups run in the order below, and only the first absent view is reported.
        missingId: {
            id = R.id.storyteller_back;
            // findChildViewById searches the root's descendants, not the root itself, and its
            // generic result is cast to the declared type, so a view of another class under this
            // id throws ClassCastException.
            AppCompatImageButton storytellerBack = ViewBindings.findChildViewById(rootView, id);
            if (storytellerBack == null) {
                break missingId;
            }
            id = R.id.storyteller_dissmiss_area;
            View storytellerDissmissArea = ViewBindings.findChildViewById(rootView, id);
            if (storytellerDissmissArea == null) {
                break missingId;
            }
            id = R.id.storyteller_forward;
            AppCompatImageButton storytellerForward = ViewBindings.findChildViewById(rootView, id);
            if (storytellerForward == null) {
                break missingId;
            }
            id = R.id.storyteller_header_background;
            View storytellerHeaderBackground = ViewBindings.findChildViewById(rootView, id);
            if (storytellerHeaderBackground == null) {
                break missingId;
            }
            id = R.id.storyteller_link_closeBtn;
            AppCompatImageButton storytellerLinkCloseBtn = ViewBindings.findChildViewById(rootView, id);
            if (storytellerLinkCloseBtn == null) {
                break missingId;
            }
            id = R.id.storyteller_link_progressBar;
            ProgressBar storytellerLinkProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (storytellerLinkProgressBar == null) {
                break missingId;
            }
            id = R.id.storyteller_link_subTitle;
            AppCompatTextView storytellerLinkSubTitle = ViewBindings.findChildViewById(rootView, id);
            if (storytellerLinkSubTitle == null) {
                break missingId;
            }
            id = R.id.storyteller_link_title;
            AppCompatTextView storytellerLinkTitle = ViewBindings.findChildViewById(rootView, id);
            if (storytellerLinkTitle == null) {
                break missingId;
            }
            id = R.id.storyteller_link_webView;
            WebView storytellerLinkWebView = ViewBindings.findChildViewById(rootView, id);
            if (storytellerLinkWebView == null) {
                break missingId;
            }
            id = R.id.storyteller_more;
            AppCompatImageButton storytellerMore = ViewBindings.findChildViewById(rootView, id);
            if (storytellerMore == null) {
                break missingId;
            }
            id = R.id.storyteller_more_menu;
            LinearLayout storytellerMoreMenu = ViewBindings.findChildViewById(rootView, id);
            if (storytellerMoreMenu == null) {
                break missingId;
            }
            id = R.id.storyteller_open_new;
            AppCompatTextView storytellerOpenNew = ViewBindings.findChildViewById(rootView, id);
            if (storytellerOpenNew == null) {
                break missingId;
            }
            id = R.id.storyteller_refresh;
            AppCompatImageButton storytellerRefresh = ViewBindings.findChildViewById(rootView, id);
            if (storytellerRefresh == null) {
                break missingId;
            }
            id = R.id.storyteller_share;
            AppCompatTextView storytellerShare = ViewBindings.findChildViewById(rootView, id);
            if (storytellerShare == null) {
                break missingId;
            }
            // Reached only when all fourteen lookups succeeded; the arguments follow the
            // constructor's parameter order, which is also the order of the lookups.
            return new ActivityLinkBinding((ConstraintLayout) rootView, storytellerBack, storytellerDissmissArea, storytellerForward, storytellerHeaderBackground, storytellerLinkCloseBtn, storytellerLinkProgressBar, storytellerLinkSubTitle, storytellerLinkTitle, storytellerLinkWebView, storytellerMore, storytellerMoreMenu, storytellerOpenNew, storytellerRefresh, storytellerShare);
        }
        // getResourceName turns the numeric id into its package:type/entry name for the message;
        // it throws Resources.NotFoundException if the id has no name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
