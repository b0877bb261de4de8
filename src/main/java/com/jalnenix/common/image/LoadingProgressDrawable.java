/*
 * Draws a circular progress ring: a full background circle plus a clockwise arc whose sweep
 * follows the drawable level. A bounds change sizes the circle, a level change sets the sweep, and
 * draw paints both with stroke-only paints.
 */
package com.jalnenix.common.image;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class LoadingProgressDrawable extends Drawable {

	/**
	 * Drawable levels run from 0 to 10000, so this value means full progress.
	 */
	private static final float MAX_PROGRESS = 10000f;

	private static final float FULL_ANGLE = 360f;
	private static final float DEFAULT_START_ANGLE = -90;

	private RectF drawRect;

	private final Paint arcBackgroundPaint;
	private final Paint arcPrimaryPaint;

	private float angle;
	private final int initSize;

	private static Paint getPaintForLoadingProgress(int color, int strokeWidth) {
		Paint paintLoadingChart = new Paint();
		paintLoadingChart.setDither(true);
		paintLoadingChart.setStyle(Paint.Style.STROKE);
		paintLoadingChart.setStrokeCap(Paint.Cap.BUTT);
		paintLoadingChart.setStrokeJoin(Paint.Join.BEVEL);
		paintLoadingChart.setColor(color);
		paintLoadingChart.setStrokeWidth(strokeWidth);
		paintLoadingChart.setAntiAlias(true);
		return paintLoadingChart;
	}

	public LoadingProgressDrawable(int initSize, int strokeWidth, int primaryColor, int backgroundColor) {
		this.initSize = initSize;
		arcBackgroundPaint = getPaintForLoadingProgress(backgroundColor, strokeWidth);
		// The arc stroke is one pixel thinner than the background stroke and is centered on the
		// same oval.
		arcPrimaryPaint = getPaintForLoadingProgress(primaryColor, strokeWidth - 1);
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawOval(drawRect, arcBackgroundPaint);
		// The sweep starts at -90 degrees, the top of the circle, and grows clockwise.
		canvas.drawArc(drawRect, DEFAULT_START_ANGLE, angle, false, arcPrimaryPaint);
	}

	@Override
	public void setAlpha(int alpha) {
		// empty implementation
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		// empty implementation
	}

	@Override
	public int getOpacity() {
		return PixelFormat.UNKNOWN;
	}

	@Override
	protected boolean onLevelChange(int level) {
		// For example, level 2500 gives 360 * 2500 / 10000 = 90 degrees, a quarter ring.
		angle = FULL_ANGLE * level / MAX_PROGRESS;
		invalidateSelf();
		return true;
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		int width = bounds.width();
		int height = bounds.height();
		int divWH = 3;
		// The radius is a third of the smaller side, capped at initSize, and the rect is centered
		// with that radius. For 300 by 200 bounds and initSize 50, a third of 200 is 66, capped to
		// 50, giving a rect from 100,50 to 200,150.
		int size = Math.min(width, height)/divWH;
		if (initSize<size){
			size = initSize;
		}

		drawRect = new RectF(width / 2f - size, height / 2f - size,
				width / 2f + size,
				height / 2f + size);
	}

}
