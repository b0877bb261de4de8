package com.torsano.ui.onboarding

/** The instructions on tablets, where the player keeps the device's orientation. */
internal class OnboardingActivityTablet : OnboardingActivity()
