// Stand-in for the ticketing account SDK's login callbacks (not served by any registry): each does nothing
// until overridden.
package com.dranotix.presencesdk.login;

public class PresenceSimpleLoginListener {
    public void onLoginSuccessful(TMLoginApi.BackendName backendName, String accessToken) {}

    public void onTokenRefreshed(TMLoginApi.BackendName backendName, String accessToken) {}

    public void onRefreshTokenFailed(TMLoginApi.BackendName backendName) {}

    public void onMemberUpdated(TMLoginApi.BackendName backendName, UserInfoManager.MemberInfo memberInfo) {}

    public void onLogoutSuccessful(TMLoginApi.BackendName backendName) {}

    public void onLogoutAllSuccessful() {}
}
