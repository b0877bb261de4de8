/*
 * Binds the heads-up overlay layout, holding its capture, carousel, scanning, zoom and
 * selected-moment views. The inflate overloads inflate the hud layout and hand its root to bind.
 * bind resolves the required views one by one, stopping at the first missing one, and reads one
 * extra view without checking it. It builds a HudBinding only when every checked lookup succeeds,
 * so every field except the one marked @Nullable is guaranteed non-null.
 */
package com.brasara.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brasara.R;
import com.brasara.views.CaptureButton;
import com.brasara.views.CarouselView;
import com.brasara.views.FindPlaneTipView;

public final class HudBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CaptureButton captureButton;

    @NonNull
    public final AppCompatTextView capturePrompt;

    @NonNull
    public final LinearLayoutCompat controlsContainer;

    /**
     * Declared as a plain View, so any view type carrying this id satisfies the lookup without a
     * cast failing.
     */
    @NonNull
    public final View controlsContainerBackground;

    @NonNull
    public final View controlsContainerInvertedBackground;

    @NonNull
    public final SwitchCompat fieldDetectionToggle;

    @NonNull
    public final CarouselView momentsCarousel;

    @NonNull
    public final RelativeLayout momentsCarouselContainer;

    @NonNull
    public final View pinchZoomCircle1;

    @NonNull
    public final View pinchZoomCircle2;

    @NonNull
    public final FindPlaneTipView scanningAnimation;

    @NonNull
    public final FrameLayout scanningContainer;

    @NonNull
    public final AppCompatTextView scanningLabel;

    /**
     * The only field allowed to be null: bind stores whatever its unchecked lookup returns.
     */
    @Nullable
    public final AppCompatTextView selectedMomentDescription;

    @NonNull
    public final AppCompatTextView selectedMomentDescription1;

    @NonNull
    public final LinearLayoutCompat selectedMomentInfoContainerA;

    @NonNull
    public final LinearLayoutCompat selectedMomentInfoContainerB;

    @NonNull
    public final FrameLayout selectedMomentInfoPanel;

    @NonNull
    public final View ugcButton;

    @NonNull
    public final AppCompatTextView zoomIndicator;

    /**
     * Private, so instances come only from bind, and the argument order must match the call there
     * exactly because many parameters share a type.
     */
    private HudBinding(@NonNull ConstraintLayout rootView, @NonNull CaptureButton captureButton,
            @NonNull AppCompatTextView capturePrompt,
            @NonNull LinearLayoutCompat controlsContainer,
            @NonNull View controlsContainerBackground,
            @NonNull View controlsContainerInvertedBackground,
            @NonNull SwitchCompat fieldDetectionToggle, @NonNull CarouselView momentsCarousel,
            @NonNull RelativeLayout momentsCarouselContainer, @NonNull View pinchZoomCircle1,
            @NonNull View pinchZoomCircle2, @NonNull FindPlaneTipView scanningAnimation,
            @NonNull FrameLayout scanningContainer, @NonNull AppCompatTextView scanningLabel,
            @Nullable AppCompatTextView selectedMomentDescription,
            @NonNull AppCompatTextView selectedMomentDescription1,
            @NonNull LinearLayoutCompat selectedMomentInfoContainerA,
            @NonNull LinearLayoutCompat selectedMomentInfoContainerB,
            @NonNull FrameLayout selectedMomentInfoPanel, @NonNull View ugcButton,
            @NonNull AppCompatTextView zoomIndicator) {
        this.rootView = rootView;
        this.captureButton = captureButton;
        this.capturePrompt = capturePrompt;
        this.controlsContainer = controlsContainer;
        this.controlsContainerBackground = controlsContainerBackground;
        this.controlsContainerInvertedBackground = controlsContainerInvertedBackground;
        this.fieldDetectionToggle = fieldDetectionToggle;
        this.momentsCarousel = momentsCarousel;
        this.momentsCarouselContainer = momentsCarouselContainer;
        this.pinchZoomCircle1 = pinchZoomCircle1;
        this.pinchZoomCircle2 = pinchZoomCircle2;
        this.scanningAnimation = scanningAnimation;
        this.scanningContainer = scanningContainer;
        this.scanningLabel = scanningLabel;
        this.selectedMomentDescription = selectedMomentDescription;
        this.selectedMomentDescription1 = selectedMomentDescription1;
        this.selectedMomentInfoContainerA = selectedMomentInfoContainerA;
        this.selectedMomentInfoContainerB = selectedMomentInfoContainerB;
        this.selectedMomentInfoPanel = selectedMomentInfoPanel;
        this.ugcButton = ugcButton;
        this.zoomIndicator = zoomIndicator;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HudBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HudBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // A null parent with attachToParent set to true makes the addView call throw. A null
        // parent with false returns a detached view.
        View root = inflater.inflate(R.layout.hud, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HudBinding bind(@NonNull View rootView) {
        // id tracks the view being looked up so a missing one can be named in the exception.
        int id;
        // The lookups run top to bottom, and the first one that returns null decides which id the
        // exception reports.
        missingId: {
            id = R.id.capture_button;
            CaptureButton captureButton = rootView.findViewById(id);
            if (captureButton == null) {
                break missingId;
            }

            id = R.id.capture_prompt;
            AppCompatTextView capturePrompt = rootView.findViewById(id);
            if (capturePrompt == null) {
                break missingId;
            }

            id = R.id.controls_container;
            LinearLayoutCompat controlsContainer = rootView.findViewById(id);
            if (controlsContainer == null) {
                break missingId;
            }

            id = R.id.controls_container_background;
            View controlsContainerBackground = rootView.findViewById(id);
            if (controlsContainerBackground == null) {
                break missingId;
            }

            id = R.id.controls_container_inverted_background;
            View controlsContainerInvertedBackground = rootView.findViewById(id);
            if (controlsContainerInvertedBackground == null) {
                break missingId;
            }

            // findViewById is generic, so if the view with this id is not a SwitchCompat, the
            // assignment throws ClassCastException instead of taking the break.
            id = R.id.field_detection_toggle;
            SwitchCompat fieldDetectionToggle = rootView.findViewById(id);
            if (fieldDetectionToggle == null) {
                break missingId;
            }

            // The same implicit cast applies to custom view types such as CarouselView: a wrong
            // view type under this id fails with ClassCastException rather than the missing-view
            // exception.
            id = R.id.moments_carousel;
            CarouselView momentsCarousel = rootView.findViewById(id);
            if (momentsCarousel == null) {
                break missingId;
            }

            id = R.id.moments_carousel_container;
            RelativeLayout momentsCarouselContainer = rootView.findViewById(id);
            if (momentsCarouselContainer == null) {
                break missingId;
            }

            id = R.id.pinch_zoom_circle1;
            View pinchZoomCircle1 = rootView.findViewById(id);
            if (pinchZoomCircle1 == null) {
                break missingId;
            }

            id = R.id.pinch_zoom_circle2;
            View pinchZoomCircle2 = rootView.findViewById(id);
            if (pinchZoomCircle2 == null) {
                break missingId;
            }

            id = R.id.scanning_animation;
            FindPlaneTipView scanningAnimation = rootView.findViewById(id);
            if (scanningAnimation == null) {
                break missingId;
            }

            id = R.id.scanning_container;
            FrameLayout scanningContainer = rootView.findViewById(id);
            if (scanningContainer == null) {
                break missingId;
            }

            id = R.id.scanning_label;
            AppCompatTextView scanningLabel = rootView.findViewById(id);
            if (scanningLabel == null) {
                break missingId;
            }

            // Optional view: may be absent in some layout variants.
            AppCompatTextView selectedMomentDescription = rootView.findViewById(R.id.selected_moment_description);

            // The unchecked lookup above does not touch id, so this assignment is what lets a
            // failure at this step be reported under selected_moment_description.
            id = R.id.selected_moment_description;
            AppCompatTextView selectedMomentDescription1 = rootView.findViewById(id);
            if (selectedMomentDescription1 == null) {
                break missingId;
            }

            id = R.id.selected_moment_info_container_a;
            LinearLayoutCompat selectedMomentInfoContainerA = rootView.findViewById(id);
            if (selectedMomentInfoContainerA == null) {
                break missingId;
            }

            id = R.id.selected_moment_info_container_b;
            LinearLayoutCompat selectedMomentInfoContainerB = rootView.findViewById(id);
            if (selectedMomentInfoContainerB == null) {
                break missingId;
            }

            id = R.id.selected_moment_info_panel;
            FrameLayout selectedMomentInfoPanel = rootView.findViewById(id);
            if (selectedMomentInfoPanel == null) {
                break missingId;
            }

            id = R.id.ugc_button;
            View ugcButton = rootView.findViewById(id);
            if (ugcButton == null) {
                break missingId;
            }

            id = R.id.zoom_indicator;
            AppCompatTextView zoomIndicator = rootView.findViewById(id);
            if (zoomIndicator == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only after all checks pass, so a root of
            // another type fails with ClassCastException rather than the missing-view message.
            return new HudBinding((ConstraintLayout) rootView, captureButton, capturePrompt,
                    controlsContainer, controlsContainerBackground, controlsContainerInvertedBackground,
                    fieldDetectionToggle, momentsCarousel, momentsCarouselContainer,
                    pinchZoomCircle1, pinchZoomCircle2, scanningAnimation, scanningContainer,
                    scanningLabel, selectedMomentDescription, selectedMomentDescription1,
                    selectedMomentInfoContainerA, selectedMomentInfoContainerB, selectedMomentInfoPanel,
                    ugcButton, zoomIndicator);
        }
        // For example, if only zoom_indicator is missing, all the earlier lookups succeed, id ends
        // as R.id.zoom_indicator, and the thrown message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
