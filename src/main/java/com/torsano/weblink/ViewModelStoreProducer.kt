/*
 * Supplies the activity's own view model store, so the link view model is kept there.
 */
package com.torsano.weblink

import androidx.lifecycle.ViewModelStore
import com.torsano.ui.link.LinkActivity

class ViewModelStoreProducer(private val activity: LinkActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
