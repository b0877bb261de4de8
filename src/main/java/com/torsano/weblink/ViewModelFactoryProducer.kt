package com.torsano.weblink

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.torsano.activity.BrowserLauncher
import com.torsano.ui.link.LinkActivity

/** Builds the link screen's view model with a launcher on the application context. */
class ViewModelFactoryProducer(private val activity: LinkActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            LinkViewModel(BrowserLauncher(activity.applicationContext)) as T
    }
}
