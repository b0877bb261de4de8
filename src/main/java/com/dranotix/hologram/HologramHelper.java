/*
 * Drives the hologram effect from the accelerometer or, when there is none, from looping
 * animations. register prepares the shared delegate and starts one of these two sources. Each
 * sensor reading is smoothed, scaled and pushed into the delegate as horizontal and vertical
 * shifts, and then every tracked view redraws. unregister stops the sensor and the animations and
 * releases the delegate's bitmaps and paints, so register must run again before the views draw.
 */
package com.dranotix.hologram;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Helper class to deal with handling hologram view lifecycles
 *
 */
@SuppressWarnings("unused")
public class HologramHelper implements SensorEventListener {

    private static final int ANIMATION_DURATION = 2000;
    /**
     * Smoothing factor for lowPass: each reading moves the kept value a quarter of the way toward
     * the new one.
     */
    private static final float ALPHA = 0.25f;
    /**
     * Filtered accelerometer values kept between events; lowPass updates this array in place.
     */
    private float[] accelSensorValues = new float[]{0, 0, 0};
    private Set<HologramView> hologramViewList;
    private SensorManager sensorManager;
    /**
     * Animation sets that are running; only a set still in this list restarts itself when it ends.
     */
    private final List<AnimatorSet> animatorSets = new ArrayList<>();

    public HologramHelper(@Nullable HologramView... list) {
        if (list == null) {
            hologramViewList = new HashSet<>();
        } else {
            hologramViewList = new HashSet<>(Arrays.asList(list));
        }
    }

    /**
     * Registers the sensor and manager
     *
     * @param context should be the application context or host activity context
     */
    public void register(@NonNull Context context) {
        // unregister tore down the shared delegate: build its paints again, and its gradients and
        // masks at the views' next layout, before they draw again.
        HologramViewDelegate.getInstance().init();
        for (HologramView v : hologramViewList) {
            v.requestLayout();
        }
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        // Only the first accelerometer in the list is used.
        List<Sensor> list = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
        if (list != null && list.size() != 0) {
            sensorManager.registerListener(this, list.get(0), SensorManager.SENSOR_DELAY_UI);
        } else {
            // Accelerometer is not available, switch to demo mode.
            for (View v : hologramViewList) {
                // Only views present at this point are animated, and the animation restarts itself
                // until unregister.
                startAutomaticAnimation(v);
            }
        }
    }

    /**
     * Unregisters the sensor and manager
     */
    public void unregister() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
        // The list is copied and cleared before cancelling because cancelling ends each set, and
        // its end listener restarts any set that is still in the list.
        List<AnimatorSet> running = new ArrayList<>(animatorSets);
        animatorSets.clear();
        for (AnimatorSet set : running) {
            set.cancel();
        }
        // Frees the delegate's mask bitmaps and paints; the views must not draw until register
        // runs init again.
        HologramViewDelegate.getInstance().onDestroy();
    }

    public void addHologramView(HologramView hologramView) {
        hologramViewList.add(hologramView);
    }

    public void removeHologramView(HologramView hologramView) {
        // The set is created in the constructor and kept across unregister.
        if (hologramViewList != null) {
            hologramViewList.remove(hologramView);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            accelSensorValues = lowPass(sensorEvent.values, accelSensorValues);
        }
        // Y feeds the vertical shift, which the delegate recentres around 0.5, and X feeds the
        // horizontal shift, which is used as is. A Y reading of 9.8 becomes 0.98 here and 0.96 in
        // the delegate.
        HologramViewDelegate.getInstance().setShiftY(normalizeAccelInput(accelSensorValues[1]));
        HologramViewDelegate.getInstance().setShiftX(normalizeAccelInput(accelSensorValues[0]));
        // Each view's update recomputes the shared matrix and invalidates that view's layers.
        if (hologramViewList != null) {
            for (HologramView view : hologramViewList) {
                view.update();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * low-pass filter
     *
     * @param aInput value from the sensor
     * @return filtered values
     */
    protected float[] lowPass(float[] aInput, float[] output) {
        if (output == null) {
            return aInput;
        }
        // Example: a kept value of 0 and an input of 8 give 2; a second input of 8 gives 2 + 0.25
        // × 6 = 3.5.
        for (int i = 0; i < aInput.length; i++) {
            output[i] += ALPHA * (aInput[i] - output[i]);
        }
        return output;
    }

    private void startAutomaticAnimation(View view) {
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "shiftY", 0.0f, 1.0f, 0.0f);
        animatorY.setDuration(ANIMATION_DURATION);
        animatorY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (view != null) {
                    view.invalidate();
                }
            }
        });
        ObjectAnimator animatorZ = ObjectAnimator.ofFloat(view, "shiftX", 0.0f, 1.0f, 0.0f);
        animatorZ.setDuration(ANIMATION_DURATION);
        animatorZ.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (view != null) {
                    view.invalidate();
                }
            }
        });

        // The set plays the X animation and then the Y one, each going 0 to 1 and back over the
        // 2000 ms set on the set, so one cycle takes 4000 ms.
        AnimatorSet aniSet = new AnimatorSet();
        aniSet.setDuration(ANIMATION_DURATION);
        aniSet.playSequentially(animatorZ, animatorY);
        aniSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Restarting on end makes the pair loop until unregister.
                if (animatorSets.contains(animation)) {
                    animation.start();
                }
            }
        });
        animatorSets.add(aniSet);
        aniSet.start();
    }

    /**
     * Divides by 10, so readings of about ±9.8 under gravity fall near ±1.
     */
    private float normalizeAccelInput(float input) {
        return input / 10f;
    }
}
