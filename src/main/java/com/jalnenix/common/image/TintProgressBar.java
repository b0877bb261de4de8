/*
 * Shows progress with drawables kept wrapped in a TintProgressDrawable that carries the bar's
 * start and end colors. Each constructor passes its arguments to init, which reads both colors
 * from the TintProgressBar style attributes, pushes them onto whatever drawables the superclass
 * installed, and sets an up-and-down interpolator. The two overridden drawable setters send every
 * later drawable through wrapDrawableIfNeeded, so startColor and endColor are the shared state
 * that every wrapper is built or recolored from. Any non-zero secondary progress is rejected.
 */
package com.jalnenix.common.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A ProgressBar which tints its drawables using
 * {@link #startColor} and {@link #endColor} colors
 */
public class TintProgressBar extends ProgressBar {

    /**
     * Fallback values handed to the attribute lookups in init when the style does not set a color.
     */
    private int startColor = Color.GRAY;
    private int endColor = Color.TRANSPARENT;

    public TintProgressBar(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public TintProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public TintProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    public TintProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The colors are resolved before the update calls below, because wrapping reads the
        // current field values.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TintProgressBar, defStyleAttr, defStyleRes);
        startColor = array.getColor(R.styleable.TintProgressBar_startColor, startColor);
        endColor = array.getColor(R.styleable.TintProgressBar_endColor, endColor);
        array.recycle();

        // A drawable set from inside the superclass constructor went through the overridden
        // setters before this class's field initializers ran, so it was wrapped with zero colors;
        // these calls push the resolved colors onto it.
        updateProgressDrawableIfNeeded();
        updateIndeterminateDrawableIfNeeded();

        // Triangle curve: 0.25 maps to 0.5, 0.5 to 1.0 and 0.75 back to 0.5, so each indeterminate
        // cycle rises and falls instead of jumping from 1 back to 0.
        setInterpolator(input -> input < 0.5f ? (input * 2) : (1f - input) * 2);
    }

    @Override
    public void setProgressDrawable(Drawable drawable) {
        super.setProgressDrawable(wrapDrawableIfNeeded(drawable));
    }

    @Override
    public void setIndeterminateDrawable(Drawable drawable) {
        super.setIndeterminateDrawable(wrapDrawableIfNeeded(drawable));
    }

    /**
     * Not supported in this implementation.
     */
    @Override
    public synchronized void setSecondaryProgress(int secondaryProgress) {
        // Zero is let through so that clearing secondary progress still works; any other value
        // throws.
        if (secondaryProgress != 0) {
            throw new UnsupportedOperationException(
                    "Secondary progress is unsupported by " + TintProgressBar.class.getSimpleName()
            );
        }
        super.setSecondaryProgress(secondaryProgress);
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
        // Only a drawable that is already a wrapper is recolored here; otherwise the new color is
        // used the next time a drawable is wrapped.
        if (getProgressDrawable() instanceof TintProgressDrawable) {
            ((TintProgressDrawable) getProgressDrawable()).setStartColor(startColor);
        }
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
        if (getProgressDrawable() instanceof TintProgressDrawable) {
            ((TintProgressDrawable) getProgressDrawable()).setEndColor(endColor);
        }
    }

    public int getStartColor() {
        return startColor;
    }

    public int getEndColor() {
        return endColor;
    }

    private void updateIndeterminateDrawableIfNeeded() {
        final Drawable indeterminateDrawable = getIndeterminateDrawable();
        if (indeterminateDrawable != null) {
            final Drawable newDrawable = wrapDrawableIfNeeded(indeterminateDrawable);
            // When the drawable was already a wrapper, wrapDrawableIfNeeded recolors it in place
            // and returns the same instance, so nothing is reset; a new wrapper goes to super,
            // since it needs no second wrap by the override.
            if (!newDrawable.equals(getIndeterminateDrawable())) {
                super.setIndeterminateDrawable(newDrawable);
            }
        }
    }

    private void updateProgressDrawableIfNeeded() {
        final Drawable progressDrawable = getProgressDrawable();
        if (progressDrawable != null) {
            final Drawable newDrawable = wrapDrawableIfNeeded(progressDrawable);
            if (!newDrawable.equals(getProgressDrawable())) {
                super.setProgressDrawable(newDrawable);
            }
        }
    }

    /**
     * Wrap the given drawable with {@link TintProgressDrawable} if it isn't one already,
     * otherwise apply the current colors to it.
     *
     * @param drawable the source progress drawable
     * @return a {@link TintProgressDrawable} using the current colors
     */
    private Drawable wrapDrawableIfNeeded(Drawable drawable) {
        if (drawable instanceof TintProgressDrawable) {
            final TintProgressDrawable resultDrawable = (TintProgressDrawable) drawable;
            resultDrawable.setStartColor(startColor);
            resultDrawable.setEndColor(endColor);
            return drawable;
        }
        return new TintProgressDrawable(drawable, startColor, endColor);
    }
}
