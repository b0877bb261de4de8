/*
 * Marks the end of onboarding; it carries no data.
 */
package com.vallavel.alliance.sys.redux.actions

import org.rekotlin.Action

class ApplicationDidFinishOnBoarding : Action
