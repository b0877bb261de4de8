/*
 * Implements LavaApi as an object in which every member does nothing: methods returning Unit
 * ignore their arguments, every Boolean method returns false, and getUser returns null. No
 * listener passed to any method is ever called, so a caller waiting for a result, profile or inbox
 * callback gets none. Because it holds no state, calls can be made in any order and any number of
 * times, including without start.
 */
package com.melrarex.lavasdk.internal

import android.app.Activity
import android.content.Context
import android.os.Bundle

import com.melrarex.lavasdk.ConsentListener
import com.melrarex.lavasdk.DebugDataListener
import com.melrarex.lavasdk.InboxListener
import com.melrarex.lavasdk.InboxMessage
import com.melrarex.lavasdk.InboxMessageListener
import com.melrarex.lavasdk.LavaApi
import com.melrarex.lavasdk.LavaPIConsentFlag
import com.melrarex.lavasdk.LavaUser
import com.melrarex.lavasdk.ProfileListener
import com.melrarex.lavasdk.ResultListener
import com.melrarex.lavasdk.SecureMemberTokenExpiryListener
import com.melrarex.lavasdk.Track
import com.melrarex.lavasdk.UserProfile
import com.melrarex.lavasdk.internal.inbox.InboxStyle

/**
 * A single shared instance with no fields, and no member reads its arguments or throws.
 */
object SdkNoop : LavaApi {
    override fun start() = Unit
    override fun track(t: Track) = Unit
    /**
     * The listener is dropped rather than called with a failure, so code that waits for this
     * callback before going on will stall.
     */
    override fun setEmail(email: String?, listener: ResultListener?) = Unit
    override fun updateProfile(profile: UserProfile, listener: ProfileListener?) = Unit
    /**
     * The listener parameter is non-null here, unlike in updateProfile, yet it is still never
     * invoked.
     */
    override fun getProfile(listener: ProfileListener) = Unit
    override fun setNotificationToken(token: String?) = Unit
    override fun setPIConsentFlags(
        piConsentFlags: Set<LavaPIConsentFlag>,
        listener: ConsentListener?,
    ) = Unit

    override fun setCustomPIConsentFlags(
        customPIConsentFlags: Set<String>,
        listener: ConsentListener?,
    ) = Unit

    override fun setCustomStyle(customStyle: Style) = Unit
    override fun registerDeepLinkReceiver(deepLinkReceiver: Class<*>?) = Unit
    /**
     * Always null, so a caller that uses the result without a null check fails here.
     */
    override fun getUser(): LavaUser? = null
    override fun fetchDebugData(listener: DebugDataListener) = Unit
    override fun setSecureMemberToken(token: String?) = Unit
    override fun subscribeSecureMemberTokenExpiry(listener: SecureMemberTokenExpiryListener) = Unit
    override fun unsubscribeSecureMemberTokenExpiry(listener: SecureMemberTokenExpiryListener) = Unit
    /**
     * Each handleNotification overload returns false for any data, and none of them touches the
     * context, activity class or bundle.
     */
    override fun <T : Activity> handleNotification(
        ctx: Context,
        hostActivity: Class<T>,
        data: Map<String, String>,
    ): Boolean = false
    override fun <T : Activity> handleNotification(
        ctx: Context,
        hostActivity: Class<T>,
        data: Map<String, String>,
        listener: ResultListener?,
    ): Boolean = false
    override fun <T : Activity> handleNotification(
        ctx: Context,
        hostActivity: Class<T>,
        data: Map<String, String>,
        listener: ResultListener?,
        bundle: Bundle?,
    ): Boolean = false
    /**
     * These checks answer false for any input, so a caller that gates handleDeepLink or
     * handleNotification on them never reaches those calls.
     */
    override fun canHandlePushNotification(pushNotificationData: Map<String, String>): Boolean = false
    override fun canHandleDeepLink(deepLinkUrl: String): Boolean = false
    override fun handleDeepLink(ctx: Context, deepLinkData: String): Boolean = false
    override fun handleDeepLink(ctx: Context, deepLinkData: String, listener: ResultListener?): Boolean = false
    override fun handlePassLink(ctx: Context, deepLinkData: String): Boolean = false
    override fun handlePassLink(ctx: Context, deepLinkData: String, listener: ResultListener?): Boolean = false
    override fun showInAppPass(ctx: Context, passId: String?) = Unit
    override fun showInAppPass(ctx: Context, passId: String?, listener: ResultListener?) = Unit
    /**
     * InboxListener is never called, not even with an empty list.
     */
    override fun getInboxMessages(listener: InboxListener) = Unit
    override fun <T : Activity> showInboxMessage(
        context: Context,
        hostActivityClass: Class<T>,
        message: InboxMessage,
    ) = Unit

    override fun showInboxMessages(context: Context) = Unit
    override fun showInboxMessages(context: Context, style: InboxStyle?) = Unit
    override fun showInboxMessages(context: Context, listener: InboxMessageListener) = Unit
    override fun showInboxMessages(
        context: Context,
        listener: InboxMessageListener,
        style: InboxStyle?,
    ) = Unit

    /**
     * Marking and deleting change nothing, and the listener hears of neither success nor failure,
     * whether the id list is empty or not.
     */
    override fun markInboxMessages(
        messageIds: List<String>,
        read: Boolean,
        listener: ResultListener?,
    ) = Unit

    override fun deleteInboxMessages(
        messageIds: List<String>,
        listener: ResultListener?,
    ) = Unit
}
