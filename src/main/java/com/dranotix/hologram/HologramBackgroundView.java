/*
 * A view that paints the hologram's bottom layer. Each constructor makes sure the shared delegate
 * has its paints, and each draw hands the canvas to that delegate, so the fill's size and position
 * come from the delegate's shared state.
 */
package com.dranotix.hologram;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

public class HologramBackgroundView extends View {
    public HologramBackgroundView(Context context) {
        super(context);
        init();
    }

    public HologramBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HologramBackgroundView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        HologramViewDelegate.getInstance().init();
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        HologramViewDelegate.getInstance().drawBackground(canvas);
    }
}
