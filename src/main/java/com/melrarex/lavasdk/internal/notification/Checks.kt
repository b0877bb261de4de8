/*
 * Decides whether a push's data map is a Lava notification and handles it. Both checks parse the
 * "message" entry as NotificationMetaDataInfo. HandleNotificationBlock runs the first check, hands
 * the data to NotificationInAppManager, and reports the outcome to the optional listener.
 */
package com.melrarex.lavasdk.internal.notification

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.melrarex.lavasdk.ResultListener
import com.melrarex.lavasdk.internal.JsonUtils
import com.melrarex.lavasdk.internal.core.ExecutionContext

/**
 * Null when "message" is absent or is not valid JSON for the type.
 */
private fun info(data: Map<String, String>) =
    JsonUtils.fromJsonOrNull(data["message"], NotificationMetaDataInfo::class.java)

/** A push is Lava's when its "message" is Lava notification JSON that says what to open. */
internal class LavaNotificationCheck(private val data: Map<String, String>) : (ExecutionContext) -> Boolean {
    override fun invoke(ctx: ExecutionContext): Boolean {
        // Any one target is enough; inbox_message counts only when true, not when false or absent.
        val info = info(data) ?: return false
        return info.lava_notification_url != null || info.url_type != null || info.micro_app != null ||
            info.inbox_message == true
    }
}

internal class LavaInboxMessageCheck(private val data: Map<String, String>) : (ExecutionContext) -> Boolean {
    /**
     * Needs inbox_message to be true and inbox_message_id to be non-empty; unparsable data gives
     * false.
     */
    override fun invoke(ctx: ExecutionContext): Boolean =
        info(data)?.let { it.inbox_message == true && !it.inbox_message_id.isNullOrEmpty() } ?: false
}

/** Handles one push: claims it if it is Lava's and opens or posts it. */
internal class HandleNotificationBlock<T : Activity>(
    private val listener: ResultListener?,
    private val manager: NotificationInAppManager,
    private val data: Map<String, String>,
    private val context: Context,
    private val hostActivity: Class<T>,
    private val bundleExtra: Bundle?,
) : (ExecutionContext) -> Boolean {
    override fun invoke(ctx: ExecutionContext): Boolean {
        if (!LavaNotificationCheck(data)(ctx)) {
            listener?.onResult(false, "Not a Lava notification")
            return false
        }
        // Copies every entry as a string extra, so processGcmForLavaApp sees the same keys as the
        // push.
        val bundle = Bundle().apply { data.forEach { (k, v) -> putString(k, v) } }
        manager.processGcmForLavaApp(context, hostActivity, bundle, ctx, bundleExtra)
        // Reached only if processGcmForLavaApp returns without throwing.
        listener?.onResult(true, "Notification handled")
        return true
    }
}
