/*
 * Works out how many density-independent pixels wide an anchored adaptive banner may be, then asks
 * the ads library for the matching AdSize. getAdaptiveAdSize picks the path by platform level. On
 * API 30 and up it measures the current window minus the system-bar insets. Below that it reads
 * the default display's metrics. Both paths return defaultSize when the window service is
 * unavailable.
 */
package com.vallavel.alliance.ui.util

import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.Display
import android.view.WindowInsets
import android.view.WindowManager

import androidx.annotation.RequiresApi

import com.google.android.gms.ads.AdSize

object AdUtil {
    /**
     * Utility which allows ads to take the width of the current view (or falls back to a standard ad size).
     */
    fun getAdaptiveAdSize(context: Context, defaultSize: AdSize = AdSize.BANNER): AdSize {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            this.getAdaptiveAdSize30Impl(context, defaultSize)
        } else {
            this.getAdaptiveAdSize23Impl(context, defaultSize)
        }
    }

    /**
     * Wrapper method which encapsulates the call to the getCurrentWindowMetrics method so that method can remain Android SDK 30+ only.
     */
    @RequiresApi(Build.VERSION_CODES.R)
    private fun getAdaptiveAdSize30Impl(context: Context, defaultSize: AdSize = AdSize.BANNER): AdSize {
        // Any exception while measuring gives defaultSize instead of reaching the caller.
        return try {
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
            val windowMetrics = windowManager?.currentWindowMetrics

            if (windowMetrics != null) {
                // Insets are read ignoring visibility, so the width stays the same whether the
                // system bars are shown or hidden.
                val insetsIgnoringVisibility = windowMetrics.windowInsets.getInsetsIgnoringVisibility(
                    WindowInsets.Type.systemBars()
                )

                // Pixels become dp: a 1080 px window with no side insets at density 2.625 gives
                // 411 after truncation.
                AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                    context,
                    ((windowMetrics.bounds.width() - insetsIgnoringVisibility.left - insetsIgnoringVisibility.right) / context.resources.displayMetrics.density).toInt()
                )
            } else {
                defaultSize
            }
        } catch (e: Exception) {
            defaultSize
        }
    }

    /**
     * Fallback for devices below API 30, which reads the ad width from the default display.
     */
    private fun getAdaptiveAdSize23Impl(context: Context, defaultSize: AdSize = AdSize.BANNER): AdSize{
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager

        windowManager?.let {
            val display = it.defaultDisplay
            val adSize = getAdaptiveAdSizeFromDisplay23Impl(context, display)
            return adSize
        }
        return defaultSize
    }

    private fun getAdaptiveAdSizeFromDisplay23Impl(context: Context, display: Display): AdSize {
        // Determine the screen width (less decorations) to use for the ad width.
        val outMetrics = DisplayMetrics()

        // Only the full display width is used here; side insets are not subtracted as they are on
        // the API 30 path.
        display.getMetrics(outMetrics);

        val widthPixels = outMetrics.widthPixels;
        val density = outMetrics.density;

        // toInt truncates, so the requested width never exceeds the real dp width.
        val adWidth = (widthPixels / density).toInt();

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }
}
