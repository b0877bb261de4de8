/*
 * The consent debug screen (deep link host "onetrust_debug"): each category of the domain with its
 * consent status and the SDKs under it.
 */
package com.vallavel.alliance.sdks.onetrust.debug

import android.os.Bundle
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.vallavel.alliance.sdks.onetrust.providers.OneTrustProvider

class OneTrustDebugScreen : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val provider = OneTrustProvider.provider
        val text = provider.getSupportedGroups().joinToString("\n\n") { group ->
            "${group.name} (${group.cid}): ${group.status}\n" +
                provider.getSupportedSdksForGroup(group.cid).joinToString("\n") { "  ${it.name} (${it.guid}): ${it.status}" }
        }
        setContentView(ScrollView(this).apply {
            addView(TextView(this@OneTrustDebugScreen).apply { this.text = text; setPadding(32, 32, 32, 32) })
        })
    }
}
