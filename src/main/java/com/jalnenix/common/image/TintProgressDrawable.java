package com.jalnenix.common.image;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;

/**
 * Draws the wrapped progress drawable tinted with a color that moves from the start color to the
 * end color as the level (the progress, 0..10000) rises.
 */
public class TintProgressDrawable extends Drawable {

    private static final float MAX_LEVEL = 10000f;

    private final Drawable drawable;
    private int startColor;
    private int endColor;

    public TintProgressDrawable(Drawable drawable, int startColor, int endColor) {
        this.drawable = drawable;
        this.startColor = startColor;
        this.endColor = endColor;
        updateTint();
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
        updateTint();
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
        updateTint();
    }

    private void updateTint() {
        if (drawable != null) {
            int color = ColorUtils.blendARGB(startColor, endColor, getLevel() / MAX_LEVEL);
            drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        }
        invalidateSelf();
    }

    @Override
    protected boolean onLevelChange(int level) {
        if (drawable != null) {
            drawable.setLevel(level);
        }
        updateTint();
        return true;
    }

    @Override
    protected void onBoundsChange(@NonNull Rect bounds) {
        if (drawable != null) {
            drawable.setBounds(bounds);
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (drawable != null) {
            drawable.draw(canvas);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        if (drawable != null) {
            drawable.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (drawable != null) {
            drawable.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return drawable != null ? drawable.getOpacity() : android.graphics.PixelFormat.TRANSPARENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return drawable != null ? drawable.getIntrinsicWidth() : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return drawable != null ? drawable.getIntrinsicHeight() : -1;
    }
}
