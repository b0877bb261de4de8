// Stand-in for the ticketing account (sign-in) SDK's entry point, which no registry serves. It is a plain
// stand-in of a sign-in service: it signs nobody in by itself and reports the signed-in state that a test
// sets through signIn (as the SDK's own login screen would after a user signs in); logOut clears it.
// Only the members the app calls, plus signIn.
package com.dranotix.presencesdk;

import android.app.Activity;
import android.content.Context;

import com.dranotix.presencesdk.login.PresenceSdkConfigListener;
import com.dranotix.presencesdk.login.PresenceSimpleLoginListener;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.login.UserInfoManager;
import com.dranotix.presencesdk.util.PresenceSdkTheme;

public class PresenceSDK {

    public enum LoginAccountOption { CREATE_ACCOUNT, FORGOT_PASSWORD }

    public interface MemberInfoCompletionCallback {
        void onMemberInfoLoaded(UserInfoManager.MemberInfo memberInfo, String errorMessage);
    }

    private static PresenceSDK instance;

    private PresenceSdkConfigListener configListener;
    private PresenceSimpleLoginListener loginListener;
    private boolean configured;
    private int brandingColor;
    private PresenceSdkTheme theme = PresenceSdkTheme.LIGHT;
    private LoginAccountOption loginAccountOptionButton = LoginAccountOption.FORGOT_PASSWORD;

    private TMLoginApi.BackendName backend;
    private UserInfoManager.MemberInfo member;
    private String accessToken;

    public static synchronized PresenceSDK getPresenceSDK(Context context) {
        if (instance == null) instance = new PresenceSDK();
        return instance;
    }

    /** Answers with the token of the signed-in backend, or a failed refresh when it isn't signed in. */
    public static void getAccessToken(Context context, TMLoginApi.BackendName backendName, PresenceSimpleLoginListener listener) {
        getAccessToken(context, backendName, listener, false);
    }

    public static void getAccessToken(Context context, TMLoginApi.BackendName backendName, PresenceSimpleLoginListener listener, boolean showLoginIfNeeded) {
        PresenceSDK sdk = getPresenceSDK(context);
        if (backendName != null && backendName == sdk.backend) listener.onLoginSuccessful(backendName, sdk.accessToken);
        else listener.onRefreshTokenFailed(backendName);
    }

    /** Signs a member in on a backend and tells the started screen's listener, as the SDK's login screen does. */
    public void signIn(TMLoginApi.BackendName backendName, UserInfoManager.MemberInfo memberInfo, String token) {
        backend = backendName;
        member = memberInfo;
        accessToken = token;
        if (loginListener != null) {
            loginListener.onLoginSuccessful(backendName, token);
            loginListener.onMemberUpdated(backendName, memberInfo);
        }
    }

    public boolean isLoggedIn() { return backend != null; }

    public boolean isLoggedIntoTeam() { return backend == TMLoginApi.BackendName.ARCHTICS; }

    public boolean isLoggedIntoHost() { return backend == TMLoginApi.BackendName.HOST; }

    public void registerConfigListener(PresenceSdkConfigListener listener) { configListener = listener; }

    /** A consumer key configures the SDK; without one the configuration fails. */
    public void setConfig(String consumerKey, String displayName, boolean useNewAccountsManager) {
        configured = consumerKey != null && !consumerKey.isEmpty();
        if (configListener == null) return;
        if (configured) configListener.onPresenceSdkConfigSuccessful();
        else configListener.onPresenceSdkConfigFailed("no consumer key");
    }

    public void setBrandingColors(int headerColor, int buttonColor, int textColor) { brandingColor = headerColor; }

    public int getBrandingColor() { return brandingColor; }

    public void setBrandingColor(int color) { brandingColor = color; }

    public PresenceSdkTheme getTheme() { return theme; }

    public void setTheme(PresenceSdkTheme theme) { this.theme = theme; }

    public LoginAccountOption getLoginAccountOptionButton() { return loginAccountOptionButton; }

    public void setLoginAccountOptionButton(LoginAccountOption option) { loginAccountOptionButton = option; }

    public void getMemberInfo(TMLoginApi.BackendName backendName, MemberInfoCompletionCallback callback) {
        if (backendName != null && backendName == backend) callback.onMemberInfoLoaded(member, null);
        else callback.onMemberInfoLoaded(null, "not logged in");
    }

    public String getVersionNumber() { return "stand-in"; }

    /** Takes the screen's listener; the stand-in shows no login screen in containerId. */
    public void start(Activity activity, int containerId, PresenceSimpleLoginListener listener) {
        loginListener = listener;
    }

    public void stop() { loginListener = null; }

    public void logOut() {
        TMLoginApi.BackendName was = backend;
        backend = null;
        member = null;
        accessToken = null;
        if (loginListener != null && was != null) {
            loginListener.onLogoutSuccessful(was);
            loginListener.onLogoutAllSuccessful();
        }
    }
}
