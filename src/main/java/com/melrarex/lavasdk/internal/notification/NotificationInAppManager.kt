/*
 * Turns push payloads into either an activity started at once or a local system notification,
 * through a process-wide singleton. The public checks and handleNotification pass their work to
 * Wrapper.retVal under consent flags. processGcmForLavaApp picks a micro app, dynamic notification
 * or deep link target and then chooses a path by whether the process is in the foreground. The
 * companion helpers build deep link intents, test payloads for overlay display, start activities,
 * and post notifications on PRIMARY_CHANNEL.
 */
package com.melrarex.lavasdk.internal.notification

import android.app.Activity
import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.melrarex.lavasdk.LavaPIConsentFlag
import com.melrarex.lavasdk.R
import com.melrarex.lavasdk.ResultListener
import com.melrarex.lavasdk.internal.JsonUtils
import com.melrarex.lavasdk.internal.SPManager
import com.melrarex.lavasdk.internal.StringUtils
import com.melrarex.lavasdk.internal.Style
import com.melrarex.lavasdk.internal.Wrapper
import com.melrarex.lavasdk.internal.core.ErrorMode
import com.melrarex.lavasdk.internal.core.ExecutionContext
import com.melrarex.lavasdk.internal.core.ExecutionMode
import com.melrarex.lavasdk.internal.microapp.MicroAppActivity

import java.util.Calendar
import java.util.Random
import kotlin.math.abs

class NotificationInAppManager private constructor() {

    companion object{

        const val PRIMARY_CHANNEL = "default"

        const val INTENT_IDENTIFIER = "INTENT_IDENTIFIER"

        private val instance = NotificationInAppManager()

        const val DATA = "DATA"

        fun getInstance() = instance

        /**
         * With a null URL the intent keeps ACTION_VIEW but has no data; a URL is first passed
         * through StringUtils.getRefinedUrlString.
         */
        private fun buildDeepLinkIntent(urlString: String?): Intent {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            if(urlString != null) {
                intent.data = Uri.parse(StringUtils.getRefinedUrlString(urlString))
            }

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            return intent
        }

        /**
         * Decodes the "message" JSON inside the DATA sub-bundle and is true only for dynamic or
         * micro app info. A missing bundle, missing DATA, unparsable JSON or any thrown error
         * gives false, and errors are logged.
         */
        private fun isOverlayNotification(bundleExtra: Bundle?, context: ExecutionContext): Boolean {
            val data = if(bundleExtra == null) null else
                try {
                    bundleExtra?.getBundle(DATA)
                } catch (e: Throwable) {
                    context.e("Failed to parse notification", e)
                    return false
                }
            try {
                data ?: return false
                val info = JsonUtils.fromJsonOrNull(data.getString("message"), NotificationMetaDataInfo::class.java)
                // Dynamic notifications and micro app notifications are shown as overlays
                return info?.isDynamic() == true || info?.micro_app != null
            }  catch (e: Throwable) {
                context.e("Failed to parse notification", e)
            }
            return false
        }

        fun openNotification(context: Context, notiIntent: Intent, logCtx: ExecutionContext) {
            // NEW_TASK lets startActivity run from a Context that is not an Activity.
            notiIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
             context.startActivity(notiIntent)
            logCtx.d("Open notification")
        }



        /**
         * Builds a high-priority, auto-cancelling notification with the default notification sound
         * and the app icon as both small and large icon, then posts it.
         */
        fun pushLocalNotification(context: Context, title: String?, body: String?, intent: PendingIntent?, logCtx: ExecutionContext) {

            val mBuilder = NotificationCompat.Builder(context, PRIMARY_CHANNEL)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setAutoCancel(true)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setContentIntent(intent)
                    .setSmallIcon(context.applicationInfo.icon)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setLargeIcon(BitmapFactory.decodeResource(context.resources, context.applicationInfo.icon))

           try {
               // smallIcon holds a resource id as text; when set, it replaces the app icon and
               // sets the colour to black. A non-numeric value throws, is logged, and the app icon
               // stays.
               val smallIconStr =SPManager.getInstance()?.sdkParams?.smallIcon
               if(smallIconStr != null && smallIconStr.isNotEmpty()) {
                   val smallIconResourceId = smallIconStr.toInt()
                   mBuilder.setSmallIcon(smallIconResourceId)
                   mBuilder.setColor(ContextCompat.getColor(context,R.color.black))

               }
            } catch (e: Throwable) {
               logCtx.e( "Can't set notification display properties", e)
            }


            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
            // The id is the current time in milliseconds, cut to Int and made non-negative, so
            // posts made at different moments normally get their own ids instead of replacing each
            // other.
            val id = Math.abs(Calendar.getInstance().timeInMillis.toInt())
            if (notificationManager != null) {
                try {
                    // The channel is created before every post; any throwable here is logged and
                    // the notification is still posted.
                    val channel = NotificationChannel(PRIMARY_CHANNEL, PRIMARY_CHANNEL, NotificationManager.IMPORTANCE_HIGH)
                    channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                    notificationManager.createNotificationChannel(channel)
                } catch (e: Throwable) {
                    logCtx.e(  "Can't create notification channel", e)
                }

                notificationManager.notify(id, mBuilder.build())
            }
        }


    }
    /**
     * A default Style is created on the first read unless a value was set before.
     */
    private var _style: Style? = null
    var style: Style
        get() {
            if (_style == null) _style = Style()
            return _style!!
        }
        set(value) {
            _style = value
        }

    /**
     * Marked volatile so that a value set on one thread is seen by asynchronous handling; while it
     * is null, deep link payloads are dropped.
     */
    @Volatile
    var deepLinkReceiverClass: Class<*>? = null

    /**
     * Runs HandleNotificationBlock asynchronously under the StrictlyNecessary and Functional flags
     * with exceptions caught; a null result becomes false.
     */
    fun <T : Activity> handleNotification(ctx: Context, hostActivityClass : Class<T>, data: Map<String, String>, listener: ResultListener? = null, bundleExtra: Bundle? = null) : Boolean  {
        return Wrapper.retVal<Boolean>(setOf(LavaPIConsentFlag.StrictlyNecessary, LavaPIConsentFlag.Functional),
                true,
                HandleNotificationBlock(listener,this,data,ctx,hostActivityClass,bundleExtra),
                ErrorMode.CATCH_EXCEPTIONS,
                "Handle push notification",
                false,
                executionMode = ExecutionMode.ASYNC) ?: false
    }


    /**
     * This check and isLavaInboxMessage need only StrictlyNecessary consent and fall back to false
     * when Wrapper.retVal yields null.
     */
    fun isLavaNotification(pushNotificationData: Map<String, String>): Boolean {
        return Wrapper.retVal(setOf(LavaPIConsentFlag.StrictlyNecessary),
                false,
                LavaNotificationCheck(pushNotificationData),
                description = "Check if notification can be handled by Lava") ?: false
    }



    fun isLavaInboxMessage(pushNotificationData: Map<String, String>): Boolean {

        return Wrapper.retVal(setOf(LavaPIConsentFlag.StrictlyNecessary),
                false,
                LavaInboxMessageCheck(pushNotificationData),
                description = "Check if notification data come from inbox message") ?: false

    }

    /**
     * True only at IMPORTANCE_FOREGROUND; every other importance level counts as background.
     */
    private fun canShowNotification(): Boolean {
        val myProcess = ActivityManager.RunningAppProcessInfo()
        ActivityManager.getMyMemoryState(myProcess)
        val isInBackground = myProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        return  !isInBackground
    }

    /**
     * Foreground: the activity opens directly, except deep links outside test mode. Background:
     * only dynamic or micro app notifications become a local notification, with mainActivity below
     * them in the back stack. A deep link (show_overlay false) goes to deepLinkReceiverClass instead.
     */
    internal fun <T : Activity> processGcmForLavaApp(context: Context,  mainActivity: Class<T>, data: Bundle, ctx: ExecutionContext, bundleExtra: Bundle?, testFatures: Boolean = false) {
        val identifierBundle =  Bundle()
        identifierBundle.putBundle(DATA, data)
        // A payload without "message" is dropped without logging; the DATA wrapper rides on the
        // intent as INTENT_IDENTIFIER and is later checked by isOverlayNotification.
        val messageData = data.getString("message") ?: return
        if(messageData.isEmpty()) {
            ctx.e("Push notification contains no messageData payload")
        }
        val info = JsonUtils.fromJsonOrNull(messageData, NotificationMetaDataInfo::class.java)
        // A missing or unparsable message, or an absent show_overlay, counts as an overlay.
        val showOverlay =  info?.show_overlay ?: true


        var notiIntent = if(info?.lava_notification_url != null) {
            Intent(context, MicroAppActivity::class.java).apply {
                putExtra("URL_KEY", info.lava_notification_url)
            }
        } else {
            Intent(context, DynamicNotificationActivity::class.java)
        }
        notiIntent.putExtra(INTENT_IDENTIFIER, identifierBundle)


        if(showOverlay) {
            ctx.addValue("intentShowOverlay", true)
        } else if (info?.isDeepLink() == true) {
            notiIntent = buildDeepLinkIntent(info.url)
            ctx.addValue("intentDeepLink", true)
            // The link goes to the app's deep link receiver as a broadcast: at once in the
            // foreground, from the notification's tap in the background.
            val broadcast = notiIntent.setClass(context, deepLinkReceiverClass ?: return)
            if (canShowNotification()) return context.sendBroadcast(broadcast)
            // FLAG_UPDATE_CURRENT replaces the extras of a matching PendingIntent if a request
            // code repeats.
            pushLocalNotification(context, info.title, info.body_content, PendingIntent.getBroadcast(context,
                    abs(Random().nextInt(99999)), broadcast, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE), ctx)
            // Every exit of the deep link branch returns, so it never reaches the activity paths
            // below.
            return ctx.complete()
        }

        if (canShowNotification()) {
            notiIntent.putExtra("ExecutionContextId", ctx.contextId)
            // CLEAR_TOP with SINGLE_TOP reuses a target instance already at the top of the stack
            // instead of stacking a new one.
            notiIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            ctx.d("App is in foreground, displaying notification intentShowOverlay")

            // Trace: a deep link with show_overlay true and testFatures false skips the direct
            // open and falls through; with testFatures true it opens like any other payload.
            if (info != null && info.isDeepLink() && !testFatures) {
                // Deep links are not opened directly in the foreground; they go on to the local notification path
            } else {
                openNotification(context, notiIntent, ctx)
                return
            }
        }

        // Background payloads and foreground deep links arrive here; only dynamic or micro app
        // payloads are posted, and the rest are only logged.
        if(!isOverlayNotification(identifierBundle, ctx)) {
            ctx.d( "Notification is not a dynamic notification, no display")
            return
        }

        ctx.d(  "App is in background, sending local notification")

        // A random request code keeps the PendingIntents of different notifications apart
        val stackBuilder = TaskStackBuilder.create(context)
        // mainActivity sits below the target, so Back returns to the host app; bundleExtra goes to
        // the host intent, not the target.
        val startHostIntent = Intent(context, mainActivity)
        if(bundleExtra != null) {
            startHostIntent.putExtras(bundleExtra)
        }
        stackBuilder.addNextIntent(startHostIntent)
        // addNextIntentWithParentStack also inserts any parent activities declared for the target
        // before it.
        stackBuilder.addNextIntentWithParentStack(notiIntent)
        val pendingIntent = stackBuilder.getPendingIntent(
                abs(Random().nextInt(99999)),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE);
        pushLocalNotification(context, info?.title, info?.body_content, pendingIntent, ctx)
        ctx.complete()
    }
}
