/*
 * Wraps a ComponentActivity as a function that returns its default view model creation extras on
 * each call.
 */
package com.torsano.categorydetails

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/** Hosting activity's creation extras. */
internal class ActivityCreationExtrasLambda(private val activity: ComponentActivity) :
    () -> CreationExtras {
    override fun invoke(): CreationExtras = activity.defaultViewModelCreationExtras
}
