/*
 * Wraps a ComponentActivity as a function that returns the activity's view model store each time
 * it is called.
 */
package com.torsano.categorydetails

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class ActivityViewModelStoreLambda(
    private val activity: ComponentActivity,
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
