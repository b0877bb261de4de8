package com.torsano.intents

import android.app.Activity
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle

/**
 * Shows the system chooser for an intent. With a receiver, the chosen app is reported to it as a
 * broadcast carrying the given arguments; a share url is added as the shared text.
 */
class ChooserBuilder(
    val context: Context,
    val sourceIntent: Intent,
    private var choiceData: Bundle? = null,
) {
    private var receiver: Class<out BroadcastReceiver>? = null
    private var shareUrl: String? = null

    fun withReceiver(receiver: Class<out BroadcastReceiver>, args: Bundle): ChooserBuilder = apply {
        this.receiver = receiver
        choiceData = args
    }

    fun withShareUrl(url: String?): ChooserBuilder = apply { shareUrl = url }

    fun launch() {
        shareUrl?.let { sourceIntent.putExtra(Intent.EXTRA_TEXT, it) }
        val chooser = receiver?.let {
            val callback = Intent(context, it).putExtras(choiceData ?: Bundle())
            val pending = PendingIntent.getBroadcast(
                context, 0, callback,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE,
            )
            Intent.createChooser(sourceIntent, null, pending.intentSender)
        } ?: Intent.createChooser(sourceIntent, null)
        if (context !is Activity) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(chooser)
    }
}
