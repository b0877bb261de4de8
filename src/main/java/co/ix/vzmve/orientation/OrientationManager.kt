/*
 * Keeps an activity's screen orientation in step with how the device is physically held, while
 * letting the app force landscape or portrait on demand. A sensor listener maps each tilt reading
 * to portrait, landscape or reverse landscape. When the system auto-rotate setting is on, it
 * requests that orientation through requestOrientation, which also switches the system UI and
 * action bar between immersive and normal modes. A manual switch saves the orientation it replaced
 * as a lock, and sensor readings that match the lock are ignored until the device is turned away
 * from it. The instance registers itself with the given lifecycle and stops listening on destroy.
 */
package co.ix.vzmve.orientation

import android.app.Activity
import android.content.pm.ActivityInfo
import android.hardware.SensorManager
import android.provider.Settings
import android.view.OrientationEventListener
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

private const val MIN_ANGLE_REVERSE_LANDSCAPE = 46
private const val MAX_ANGLE_REVERSE_LANDSCAPE = 135
private const val MIN_ANGLE_LANDSCAPE = 225
private const val MAX_ANGLE_LANDSCAPE = 314
private const val ACCELEROMETER_ROTATION_ENABLED = 1

/**
 * The activity must be an AppCompatActivity, because requestOrientation casts it to reach the
 * action bar.
 */
class OrientationManager(private val activity: Activity,
                         private val lifecycle: Lifecycle) : LifecycleObserver {

    /**
     * Last orientation passed to requestOrientation, not the physical position; it starts as
     * portrait to match the request made in init.
     */
    private var screenOrientation: Int = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    /**
     * Orientation that was showing when switchToLandscape or switchToPortrait last ran; null means
     * no manual switch is pending and the sensor drives freely.
     */
    private var lockedScreenOrientation: Int? = null


    /**
     * Declared before init so it is already built when init enables it, since properties and init
     * blocks run in file order.
     */
    private val orientationEventListener = object :  OrientationEventListener(activity, SensorManager.SENSOR_DELAY_UI) {
        override fun onOrientationChanged(orientationDegree: Int) {
            // Example: 90 degrees falls in 46..135 and maps to reverse landscape, and 270 maps to
            // landscape. 0, 180, or the listener's -1 for a flat, unknown reading fall through to
            // portrait.
            val deviceOrientation = when (orientationDegree) {
                in MIN_ANGLE_REVERSE_LANDSCAPE..MAX_ANGLE_REVERSE_LANDSCAPE -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                in MIN_ANGLE_LANDSCAPE..MAX_ANGLE_LANDSCAPE -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                else -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }

            // Example: after switchToLandscape from portrait the lock is portrait, so readings
            // near 0 are skipped and the forced landscape stays. Turning the device to 270 gives
            // landscape, which differs from the lock and is applied.
            if (lockedScreenOrientation == null || deviceOrientation != lockedScreenOrientation) {
                // With auto-rotate off nothing is requested and the lock is kept.
                if (isAccelerometerRotationEnabled()) {
                    switchToRealOrientation(screenOrientation, deviceOrientation)
                    // Releasing the lock lets later readings follow the sensor again.
                    lockedScreenOrientation = null
                }
            }
        }
    }

    init {
        lifecycle.addObserver(this)

        // By default set portrait orientation on the screen.
        requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)

        // Enable enableSwitchingOrientation with starting the app.
        if (orientationEventListener.canDetectOrientation()) {
            orientationEventListener.enable()
        }
    }

    fun isPortraitCurrentOrientation() = screenOrientation ==  ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ||
                                         screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ||
                                         screenOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT ||
                                         screenOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT ||
                                         screenOrientation ==  ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT

    private fun isAccelerometerRotationEnabled(): Boolean {
        // Reads the system auto-rotate setting; a missing value defaults to 0 and counts as
        // disabled.
        val status = Settings.System.getInt(activity.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0)
        return status == ACCELEROMETER_ROTATION_ENABLED
    }

    /**
     * Resumes sensor-driven switching; the manual switches do not depend on the listener being
     * enabled.
     */
    fun enableSwitchingOrientation() {
        orientationEventListener.enable()
    }

    fun disableSwitchingOrientation() {
        orientationEventListener.disable()
    }

    /**
     * The replaced orientation must be saved before the call, because requestOrientation
     * overwrites screenOrientation.
     */
    fun switchToLandscape() {
        lockedScreenOrientation = screenOrientation
        requestOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
    }

    fun switchToPortrait() {
        lockedScreenOrientation = screenOrientation
        requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
    }
    /**
     * The lifecycle calls this on destroy; disabling the listener stops sensor callbacks from
     * reaching the activity.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        lifecycle.removeObserver(this)
        orientationEventListener.disable()
    }

    /**
     * The parameter shadows the field, and the only caller passes the field's current value.
     */
    private fun switchToRealOrientation(screenOrientation: Int,
                                        deviceOrientation: Int) {
        // Skipping unchanged values keeps the frequent sensor callbacks from reapplying the
        // orientation and UI flags each time.
        if (screenOrientation != deviceOrientation) {
            requestOrientation(deviceOrientation)
        }
    }

    /**
     * Single path for every orientation change: it records the value, applies it to the activity
     * and sets the matching system UI.
     */
    private fun requestOrientation(orientation: Int) {
        this.screenOrientation = orientation
        this.activity.requestedOrientation = orientation

        // Landscape variants get immersive sticky fullscreen with navigation hidden and no action
        // bar; any other value restores a stable layout and shows the action bar.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ||
            orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE ||
            orientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
        ) {
            activity.window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY

            (activity as AppCompatActivity).supportActionBar?.hide()

        } else {

            activity.window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

            (activity as AppCompatActivity).supportActionBar?.show()
        }
    }
}
