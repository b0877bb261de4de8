/*
 * Declares the operations the host reaches through Lava.instance, which is SdkNoop until Lava.init
 * installs LavaSdk. They cover starting, tracking, the user's email, profile and push token,
 * consent flags, styling, the secure member token and its expiry listeners, push and deep-link
 * handling, in-app passes, and the inbox. Results mostly arrive through this package's listener
 * interfaces rather than return values. The boolean can/handle methods instead report whether the
 * SDK recognised the notification or link.
 */
package com.melrarex.lavasdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.melrarex.lavasdk.internal.Style;
import com.melrarex.lavasdk.internal.inbox.InboxStyle;

import java.util.List;
import java.util.Map;
import java.util.Set;

/** What the host app calls on {@code Lava.getInstance()}. */
public interface LavaApi {
    void start();

    void track(Track t);

    void setEmail(String email, ResultListener listener);

    void updateProfile(UserProfile profile, ProfileListener listener);

    void getProfile(ProfileListener listener);

    void setNotificationToken(String token);

    /**
     * The listener receives a null error and whether the stored user was cleared because
     * Functional consent was lost.
     */
    void setPIConsentFlags(Set<LavaPIConsentFlag> piConsentFlags, ConsentListener listener);

    /**
     * The category names are mapped through the LavaConsent given to Lava.init, and names it
     * doesn't know are dropped.
     */
    void setCustomPIConsentFlags(Set<String> customPIConsentFlags, ConsentListener listener);

    void setCustomStyle(Style customStyle);

    void registerDeepLinkReceiver(Class<?> deepLinkReceiver);

    LavaUser getUser();

    void fetchDebugData(DebugDataListener listener);

    void setSecureMemberToken(String token);

    void subscribeSecureMemberTokenExpiry(SecureMemberTokenExpiryListener listener);

    void unsubscribeSecureMemberTokenExpiry(SecureMemberTokenExpiryListener listener);

    <T extends Activity> boolean handleNotification(Context ctx, Class<T> hostActivity, Map<String, String> data);

    <T extends Activity> boolean handleNotification(Context ctx, Class<T> hostActivity, Map<String, String> data,
                                                    ResultListener listener);

    <T extends Activity> boolean handleNotification(Context ctx, Class<T> hostActivity, Map<String, String> data,
                                                    ResultListener listener, Bundle bundle);

    boolean canHandlePushNotification(Map<String, String> pushNotificationData);

    /**
     * In LavaSdk, a link counts only when it contains a pass segment followed by an id.
     */
    boolean canHandleDeepLink(String deepLinkUrl);

    boolean handleDeepLink(Context ctx, String deepLinkData);

    boolean handleDeepLink(Context ctx, String deepLinkData, ResultListener listener);

    boolean handlePassLink(Context ctx, String deepLinkData);

    boolean handlePassLink(Context ctx, String deepLinkData, ResultListener listener);

    void showInAppPass(Context ctx, String passId);

    void showInAppPass(Context ctx, String passId, ResultListener listener);

    void getInboxMessages(InboxListener listener);

    <T extends Activity> void showInboxMessage(Context context, Class<T> hostActivityClass, InboxMessage message);

    void showInboxMessages(Context context);

    void showInboxMessages(Context context, InboxStyle style);

    void showInboxMessages(Context context, InboxMessageListener listener);

    void showInboxMessages(Context context, InboxMessageListener listener, InboxStyle style);

    /**
     * The read argument sets every listed message to that state in one request.
     */
    void markInboxMessages(List<String> messageIds, boolean read, ResultListener listener);

    void deleteInboxMessages(List<String> messageIds, ResultListener listener);
}
