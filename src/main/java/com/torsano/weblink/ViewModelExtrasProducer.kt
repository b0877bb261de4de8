/*
 * Supplies the activity's default creation extras when the link screen's view model is built.
 */
package com.torsano.weblink

import androidx.lifecycle.viewmodel.CreationExtras
import com.torsano.ui.link.LinkActivity

class ViewModelExtrasProducer(private val activity: LinkActivity) : () -> CreationExtras {
    override fun invoke(): CreationExtras = activity.defaultViewModelCreationExtras
}
