/*
 * Turns a seek bar into a volume control: every progress change goes to the shared game player
 * controller, while touch start and stop are only logged.
 */
package com.vallavel.alliance.sdks.gameplayer.helpers

import android.widget.SeekBar

import com.vallavel.alliance.sdks.gameplayer.providers.GamePlayerProvider

import timber.log.Timber

class GPSeekBarOnChangeListener : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // fromUser is ignored, so progress set in code also changes the volume.
        GamePlayerProvider.instance().controller().setVolume(progress)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        Timber.v("onStartTrackingTouch")
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        Timber.v("onStopTrackingTouch")
    }
}
