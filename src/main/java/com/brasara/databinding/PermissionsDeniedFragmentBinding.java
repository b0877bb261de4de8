/*
 * Binds the permissions-denied screen, holding its icons, text views, two buttons and containers.
 * The inflate overloads inflate the layout and delegate to bind. bind looks up ten children in a
 * fixed order and uses the root itself as the permissions-denied layout, building the binding only
 * when every lookup succeeds. Otherwise it throws an exception naming the first missing id.
 */
package com.brasara.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brasara.R;

public final class PermissionsDeniedFragmentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView iconCamera;

    @NonNull
    public final AppCompatImageView iconMicrophone;

    @NonNull
    public final LinearLayoutCompat iconsLayout;

    @NonNull
    public final LinearLayoutCompat linearLayout;

    @NonNull
    public final AppCompatImageView permissionsBackgroundPattern;

    @NonNull
    public final AppCompatButton permissionsDeniedCancelBtn;

    /**
     * The same object as rootView, because bind assigns the root to this field instead of looking
     * up a child.
     */
    @NonNull
    public final ConstraintLayout permissionsDeniedLayout;

    @NonNull
    public final AppCompatButton permissionsDeniedMainBtn;

    @NonNull
    public final AppCompatTextView permissionsDeniedSettingsText;

    @NonNull
    public final AppCompatTextView permissionsDeniedText;

    @NonNull
    public final AppCompatImageView permissionsIcon;

    /**
     * Private, so only bind constructs instances. Several parameters share the types
     * AppCompatImageView and AppCompatButton, so the argument order in bind must match this list.
     */
    private PermissionsDeniedFragmentBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView iconCamera, @NonNull AppCompatImageView iconMicrophone,
            @NonNull LinearLayoutCompat iconsLayout,
            @NonNull LinearLayoutCompat linearLayout,
            @NonNull AppCompatImageView permissionsBackgroundPattern,
            @NonNull AppCompatButton permissionsDeniedCancelBtn,
            @NonNull ConstraintLayout permissionsDeniedLayout,
            @NonNull AppCompatButton permissionsDeniedMainBtn,
            @NonNull AppCompatTextView permissionsDeniedSettingsText,
            @NonNull AppCompatTextView permissionsDeniedText,
            @NonNull AppCompatImageView permissionsIcon) {
        this.rootView = rootView;
        this.iconCamera = iconCamera;
        this.iconMicrophone = iconMicrophone;
        this.iconsLayout = iconsLayout;
        this.linearLayout = linearLayout;
        this.permissionsBackgroundPattern = permissionsBackgroundPattern;
        this.permissionsDeniedCancelBtn = permissionsDeniedCancelBtn;
        this.permissionsDeniedLayout = permissionsDeniedLayout;
        this.permissionsDeniedMainBtn = permissionsDeniedMainBtn;
        this.permissionsDeniedSettingsText = permissionsDeniedSettingsText;
        this.permissionsDeniedText = permissionsDeniedText;
        this.permissionsIcon = permissionsIcon;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PermissionsDeniedFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PermissionsDeniedFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent lends only layout params during inflation, and attaching happens in the next
        // step. attachToParent set to true with a null parent throws at addView.
        View root = inflater.inflate(R.layout.permissions_denied_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PermissionsDeniedFragmentBinding bind(@NonNull View rootView) {
        // id tracks the view being looked up so a missing one can be named in the exception.
        int id;
        // Any null lookup breaks to the code after this block, so construction is reached only
        // when all ten child views exist.
        missingId: {
            id = R.id.icon_camera;
            AppCompatImageView iconCamera = rootView.findViewById(id);
            if (iconCamera == null) {
                break missingId;
            }

            id = R.id.icon_microphone;
            AppCompatImageView iconMicrophone = rootView.findViewById(id);
            if (iconMicrophone == null) {
                break missingId;
            }

            id = R.id.icons_layout;
            LinearLayoutCompat iconsLayout = rootView.findViewById(id);
            if (iconsLayout == null) {
                break missingId;
            }

            // This id is spelled in camelCase, unlike the others here, so a rename in the layout
            // must keep this exact spelling or the lookup returns null and bind throws.
            id = R.id.linearLayout;
            LinearLayoutCompat linearLayout = rootView.findViewById(id);
            if (linearLayout == null) {
                break missingId;
            }

            id = R.id.permissions_background_pattern;
            AppCompatImageView permissionsBackgroundPattern = rootView.findViewById(id);
            if (permissionsBackgroundPattern == null) {
                break missingId;
            }

            id = R.id.permissions_denied_cancel_btn;
            AppCompatButton permissionsDeniedCancelBtn = rootView.findViewById(id);
            if (permissionsDeniedCancelBtn == null) {
                break missingId;
            }

            // This step assigns no id and cannot break. If a later lookup fails, id has already
            // been overwritten by that lookup, so the message still names the correct view.
            ConstraintLayout permissionsDeniedLayout = (ConstraintLayout) rootView;

            id = R.id.permissions_denied_main_btn;
            AppCompatButton permissionsDeniedMainBtn = rootView.findViewById(id);
            if (permissionsDeniedMainBtn == null) {
                break missingId;
            }

            id = R.id.permissions_denied_settings_text;
            AppCompatTextView permissionsDeniedSettingsText = rootView.findViewById(id);
            if (permissionsDeniedSettingsText == null) {
                break missingId;
            }

            id = R.id.permissions_denied_text;
            AppCompatTextView permissionsDeniedText = rootView.findViewById(id);
            if (permissionsDeniedText == null) {
                break missingId;
            }

            id = R.id.permissions_icon;
            AppCompatImageView permissionsIcon = rootView.findViewById(id);
            if (permissionsIcon == null) {
                break missingId;
            }

            // Casting the root to ConstraintLayout here throws ClassCastException if the inflated
            // root has another type, regardless of whether the children were found.
            return new PermissionsDeniedFragmentBinding((ConstraintLayout) rootView, iconCamera,
                    iconMicrophone, iconsLayout, linearLayout, permissionsBackgroundPattern,
                    permissionsDeniedCancelBtn, permissionsDeniedLayout, permissionsDeniedMainBtn,
                    permissionsDeniedSettingsText, permissionsDeniedText, permissionsIcon);
        }
        // For example, if icon_microphone is missing, the break fires right after the icon_camera
        // check passes, id holds R.id.icon_microphone, and the exception message names that
        // resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
