/*
 * Builds spoken labels for the audio player's controls from the live state of
 * AudioDetailController: its position, length, play state and live flag. The SHARE label also
 * depends on an optional view model.
 */
package com.vallavel.alliance.components.audioplayer.utils

import com.vallavel.alliance.components.audioplayer.controllers.AudioDetailController
import com.vallavel.alliance.components.audioplayer.ui.AudioDetailViewModel
import com.vallavel.alliance.core.R
import com.vallavel.alliance.sys.providers.LanguageProvider
import com.vallavel.alliance.sys.util.TimeUtils
import com.vallavel.alliance.ui.util.ContentDescriptionHelper

object AudioHelper {


    /**
     * One entry per player control that needs a spoken label.
     */
    enum class AccessibilityElements {
        SCRUBBER,
        CAST,
        REWIND,
        PLAY_PAUSE,
        FORWARD,
        SHARE
    }


    /**
     * Java-facing overload with no view model, so the SHARE label never includes its trait.
     */
    @JvmStatic
    fun getAccessibilityText(element: AccessibilityElements): String {
        return getAccessibilityText(element, null)
    }

    @JvmStatic
    fun getAccessibilityText(element: AccessibilityElements, vm: AudioDetailViewModel? = null): String {
        return when(element) {
            // Reads as "position of length" via TimeUtils.readTime, and a missing value counts as
            // 0.
            AccessibilityElements.SCRUBBER -> "${TimeUtils.readTime(AudioDetailController.getInstance().position.value?.toLong() ?: 0)} of ${TimeUtils.readTime(AudioDetailController.getInstance().length.value?.toLong() ?: 0)}"
            // The only label here that is a fixed English string and not looked up through
            // LanguageProvider.
            AccessibilityElements.CAST -> "Cast audio to other devices"
            // The button trait is added to the rewind label only when the stream is not live; the
            // forward label follows the same rule.
            AccessibilityElements.REWIND -> ContentDescriptionHelper.getTraitedLabel(LanguageProvider.getString(R.string.rewind_ten_seconds), traitText = ContentDescriptionHelper.ADATrait.BUTTON_UNTRAITED, includeTrait = !AudioDetailController.getInstance().isLive())
            // The label names the action a tap performs: "pause" while PLAYING, "play" in every
            // other state, including when no state is set.
            AccessibilityElements.PLAY_PAUSE -> if (AudioDetailController.getInstance().audioState.value == AudioDetailController.AudioState.PLAYING) ContentDescriptionHelper.getTraitedLabel(LanguageProvider.getString(R.string.pause)) else ContentDescriptionHelper.getTraitedLabel(LanguageProvider.getString(R.string.play))
            AccessibilityElements.FORWARD -> ContentDescriptionHelper.getTraitedLabel(LanguageProvider.getString(R.string.fast_forward_ten_seconds), traitText = ContentDescriptionHelper.ADATrait.BUTTON_UNTRAITED, includeTrait = !AudioDetailController.getInstance().isLive())
            // The trait is included only when a view model is passed and it reports sharing as
            // enabled.
            AccessibilityElements.SHARE -> ContentDescriptionHelper.getTraitedLabel(LanguageProvider.getString(R.string.share), traitText = ContentDescriptionHelper.ADATrait.BUTTON_UNTRAITED, includeTrait = vm?.isShareEnabled() == true)
            else -> ""
        }
    }
}
