/*
 * A view that paints the hologram's other masked layer through the shared delegate. Construction
 * only makes sure the delegate's paints exist. Drawing uses the delegate's clip_second mask,
 * gradient, matrix and size, so the view keeps no state of its own.
 */
package com.dranotix.hologram;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

public class HologramVerifiedLayerView extends View {
    public HologramVerifiedLayerView(Context context) {
        super(context);
        init();
    }

    public HologramVerifiedLayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HologramVerifiedLayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        HologramViewDelegate.getInstance().init();
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        HologramViewDelegate.getInstance().drawVerifiedLayer(canvas);
    }
}
