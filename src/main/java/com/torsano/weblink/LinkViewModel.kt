package com.torsano.weblink

import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.torsano.activity.BrowserLauncher
import com.torsano.intents.ChooserBuilder

/** State of the link screen (the loaded page) and the actions asked of it. */
class LinkViewModel(val browserOpener: BrowserLauncher) : ViewModel() {
    val state = MutableLiveData(LinkState())
    val action = MutableLiveData<LinkAction>()

    /** Shares the page's url as plain text through the system chooser; nothing is shared before a page loads. */
    fun share(context: Context, url: String?) {
        if (url == null) return
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url)
        ChooserBuilder(context, intent, null).launch()
    }
}
