package com.torsano.ui.onboarding

import android.os.Bundle
import android.view.View
import com.torsano.R
import com.torsano.activity.StorytellerBaseActivity
import com.torsano.di.ComponentHolder
import com.torsano.di.StorytellerComponent
import com.torsano.prefs.PreferenceService

/**
 * The story player's gesture instructions, shown over the first story until the user starts; the
 * start button records that they were seen, so the player doesn't show them again.
 */
internal open class OnboardingActivity : StorytellerBaseActivity(R.layout.storyteller_fragment_onboarding) {
    override fun onCreate(savedInstanceState: Bundle?) {
        val component = ComponentHolder.getComponent() as StorytellerComponent
        loggingService = component.loggingService()
        val prefsService = component.sharedPreferenceServiceProvider.get() as PreferenceService
        super.onCreate(savedInstanceState)
        findViewById<View>(R.id.storyteller_onboarding_startBtn).setOnClickListener {
            prefsService.getSharedPreferences().edit().putBoolean(PREFS_KEY_ONBOARDING, true).apply()
            finish()
        }
    }

    companion object {
        const val PREFS_KEY_ONBOARDING = "StorytellerUserPref.PREFS_KEY_ONBOARDING"
    }
}
