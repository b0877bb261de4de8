/*
 * Holds the single set of paints, gradients, tiled mask bitmaps, matrix and size that every
 * hologram view draws with. init builds the paints, onMeasure stores the size, and onLayout builds
 * gradients and masks from that size when the laid-out size changes, so init, measure and layout
 * must all run before any draw. Shifts go through the setters and updateDrawingMatrix into one
 * matrix, which each draw sets on its gradient. onDestroy frees the bitmaps and paints and clears
 * the init flag, so init must run again before the next layout.
 */
package com.dranotix.hologram;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

/**
 * Shared delegate for sharing the bitmaps and matrix for the hologram views.
 *
 * NOTE: You should not use this class directly.
 * It won't work without the background image view created and added to the view hierarchy
 * first, which is handled with HologramView
 *
 */
public final class HologramViewDelegate {
    private static HologramViewDelegate instance;
    private LinearGradient backgroundGradient;
    private LinearGradient ticketmasterGradient;
    private LinearGradient verifiedGradient;
    private Paint maskPaint;
    private Paint backgroundPaint;
    private Paint ticketmasterPaint;
    private Paint verifiedPaint;
    private Matrix matrix;
    /**
     * Guards init so that the calls from every layer view build the paints only once until
     * onDestroy.
     */
    boolean hasBeenInit;

    private Bitmap tiledTicketmasterMask;
    private Bitmap tiledVerifiedMask;

    /**
     * Size seen at the last layout; gradients and masks are rebuilt only when a layout reports a
     * different size.
     */
    private Pair<Integer, Integer> lastDimension;
    private Pair<Integer, Integer> tmpDimension;

    private int width;
    private int height;
    private float shiftY = 0.5f;
    private float shiftX = 0.5f;


    private HologramViewDelegate() {
        lastDimension = new Pair<>(0, 0);
        tmpDimension = new Pair<>(0, 0);
    }

    /**
     * Creates the single instance on the first call; all views and the helper share it.
     */
    public static HologramViewDelegate getInstance() {
        if (instance == null) {
            instance = new HologramViewDelegate();
        }
        return instance;
    }

    public void init() {
        if (!hasBeenInit) {
            ticketmasterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // DST_OVER draws the gradient behind pixels already on the canvas, so it shows only
            // where the canvas is still transparent.
            ticketmasterPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));

            verifiedPaint = new Paint(ticketmasterPaint);
            maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // CLEAR sets the canvas pixels it covers to transparent when the mask bitmap is drawn
            // with this paint.
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

            backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            hasBeenInit = true;
            matrix = new Matrix();
        }
    }

    /**
     * The arguments serve only the size check; the gradients and masks take their size from the
     * last onMeasure.
     */
    public void onLayout(int prevWidth, int prevHeight, Resources resources) {
        tmpDimension = new Pair<>(prevWidth, prevHeight);
        if (!lastDimension.equals(tmpDimension)) {
            createGradients();
            tileMasks(resources);
        }
        lastDimension = new Pair<>(prevWidth, prevHeight);
    }

    public void onMeasure(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void drawBackground(@NonNull Canvas canvas) {
        canvas.save();
        // The paint holds this same gradient, so setting the matrix here moves what drawRect
        // paints.
        backgroundGradient.setLocalMatrix(matrix);
        canvas.drawRect(0, 0, width, height, backgroundPaint);
        canvas.restore();
    }

    public void drawTicketmasterLayer(@NonNull Canvas canvas) {
        canvas.save();
        // Order matters: the mask drawn with the clearing paint must come before the DST_OVER
        // fill, which paints only where the canvas is then transparent.
        canvas.drawBitmap(tiledTicketmasterMask, 0f, 0f, maskPaint);
        ticketmasterGradient.setLocalMatrix(matrix);
        canvas.drawRect(0, 0, width, height, ticketmasterPaint);
        canvas.restore();
    }

    public void drawVerifiedLayer(@NonNull Canvas canvas) {
        canvas.save();
        canvas.drawBitmap(tiledVerifiedMask, 0f, 0f, maskPaint);
        verifiedGradient.setLocalMatrix(matrix);
        canvas.drawRect(0, 0, width, height, verifiedPaint);
        canvas.restore();
    }

    public void updateDrawingMatrix() {
        matrix.reset();
        // Example: a 400 × 800 view with both shifts at 0.5 translates by 50, 100 and then rotates
        // 45 degrees about 200, 400.
        matrix.postTranslate(width / 4f * shiftX, height / 4f * shiftY);
        matrix.postRotate(90 * shiftX, width / 2, height / 2);
    }

    public void setShiftX(float shiftX) {
        this.shiftX = shiftX;
    }

    public void setShiftY(float shiftY) {
        // Only the vertical shift is recentred; the horizontal one is stored as given.
        this.shiftY = normalizeForFrameOfReference(shiftY);
    }

    public void onDestroy() {
        hasBeenInit = false;

        // (1, 1) differs from any later size other than 1 × 1, so the next layout rebuilds
        // gradients and masks.
        lastDimension = new Pair<>(1, 1);
        if (tiledVerifiedMask != null) {
            tiledVerifiedMask.recycle();
        }
        tiledVerifiedMask = null;
        if (tiledTicketmasterMask != null) {
            tiledTicketmasterMask.recycle();
        }
        tiledTicketmasterMask = null;

        // init later makes new paints and a new matrix, and the next layout sets fresh gradients
        // on them.
        maskPaint = null;
        ticketmasterPaint = null;
        verifiedPaint = null;
        backgroundPaint = null;
    }

    private void createGradients() {
        // Each gradient spans from the top to the view's height and repeats beyond that span, so
        // the colours keep cycling when the matrix shifts or rotates it.
        backgroundGradient =
                new LinearGradient(
                        0,
                        0,
                        0,
                        height,
                        new int[]{
                                0xFFA59AD1, 0xFF85A2BA, 0xFF86B29B, 0xFFB7AE87, 0xFFCB989C, 0xFFA59AD1
                        },
                        new float[]{0.0f, 0.1f, 0.3f, 0.5f, 0.7f, 1.0f},
                        Shader.TileMode.REPEAT);
        ticketmasterGradient =
                new LinearGradient(
                        0,
                        0,
                        0,
                        height,
                        new int[]{
                                0xFFA59AD1,
                                0xFF9484DB,
                                0xFF71B7DE,
                                0xFF95FFDD,
                                0xFFFFFFA1,
                                0xFFFEA19C,
                                0xFF9484DB,
                                0xFFA59AD1
                        },
                        new float[]{0.0f, 0.14f, 0.29f, 0.43f, 0.57f, 0.71f, 0.85f, 1.0f},
                        Shader.TileMode.REPEAT);

        verifiedGradient =
                new LinearGradient(
                        0,
                        0,
                        0,
                        height,
                        new int[]{
                                0xFF71B7DE,
                                0xFF71B7DE,
                                0xFF95FFDD,
                                0xFFFFFFA1,
                                0xFFFEA19C,
                                0xFF9484DB,
                                0xFF71B7DE,
                                0xFF71B7DE
                        },
                        new float[]{0.0f, 0.14f, 0.29f, 0.43f, 0.57f, 0.71f, 0.85f, 1.0f},
                        Shader.TileMode.REPEAT);

        // Needs init to have run, since the paints are created there.
        backgroundPaint.setShader(backgroundGradient);
        ticketmasterPaint.setShader(ticketmasterGradient);
        verifiedPaint.setShader(verifiedGradient);
    }

    private void tileMasks(Resources resources) {
        Bitmap mask1 = BitmapFactory.decodeResource(resources, R.drawable.clip_first);
        Bitmap mask2 = BitmapFactory.decodeResource(resources, R.drawable.clip_second);
        // Both masks repeat their source image across the stored width and height and are rendered
        // once into bitmaps of that size, which each draw then reuses.
        Rect dst = new Rect(0, 0, width, height);
        BitmapDrawable ticketmaster = new BitmapDrawable(resources, mask1);
        BitmapDrawable verified = new BitmapDrawable(resources, mask2);
        ticketmaster.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        verified.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        ticketmaster.setBounds(dst);
        verified.setBounds(dst);
        tiledVerifiedMask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        tiledTicketmasterMask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas verifiedCanvas = new Canvas(tiledVerifiedMask);
        Canvas ticketmasterCanvas = new Canvas(tiledTicketmasterMask);
        ticketmaster.draw(ticketmasterCanvas);
        verified.draw(verifiedCanvas);
        mask1.recycle();
        mask2.recycle();
    }

    /**
     * Maps the input around 0.5 to a doubled range, clamped below at -1.0.
     *
     * @param aInput normalized value
     */
    private float normalizeForFrameOfReference(float aInput) {
        // Example: 0.98 gives 0.96, 0.3 gives -0.4 and 0.0 gives -1; anything lower is held at -1,
        // while values above 1 pass through, so 1.5 gives 2.
        float value = (aInput - 0.5f) * 2f;
        return value < -1f ? -1f : value;
    }
}
