/*
 * A frame that inflates the hologram's three layer views and passes its own size to the delegate
 * that all hologram views share. Measure stores the size, layout rebuilds gradients and masks when
 * the size has changed, and update recomputes the delegate's matrix before asking each layer to
 * redraw. Because the delegate is a single shared object, every layer draws with the size of the
 * view that was measured last.
 */
package com.dranotix.hologram;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

public class HologramView extends FrameLayout {

    private HologramBackgroundView backgroundView;
    private HologramTicketmasterLayerView ticketmasterLayerView;
    private HologramVerifiedLayerView verifiedLayerView;

    public HologramView(Context context) {
        super(context);
        init(context);
    }

    public HologramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HologramView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The casts need layout_hologram to hold views of these three types under these ids.
     */
    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_hologram, this, true);

        backgroundView = (HologramBackgroundView) findViewById(R.id.hologramBackgroundLayer);
        ticketmasterLayerView = (HologramTicketmasterLayerView) findViewById(R.id.hologramTicketmasterLayer);
        verifiedLayerView = (HologramVerifiedLayerView) findViewById(R.id.hologramVerifiedLayer);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        HologramViewDelegate.getInstance().onMeasure(getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        HologramViewDelegate.getInstance().onLayout(getWidth(), getHeight(), getResources());
    }

    /**
     * The matrix must be updated before invalidating, so the redraws that follow use the new
     * shift.
     */
    public void update() {
        HologramViewDelegate.getInstance().updateDrawingMatrix();

        backgroundView.invalidate();
        ticketmasterLayerView.invalidate();
        verifiedLayerView.invalidate();
    }

}
