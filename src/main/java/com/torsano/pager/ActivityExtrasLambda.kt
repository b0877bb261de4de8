/*
 * Hands out the activity's default view-model creation extras, reading them from the held activity
 * at each call.
 */
package com.torsano.pager

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

internal class ActivityExtrasLambda(private val activity: ComponentActivity) :
    Function0<CreationExtras> {
    override fun invoke(): CreationExtras = activity.defaultViewModelCreationExtras
    
}
