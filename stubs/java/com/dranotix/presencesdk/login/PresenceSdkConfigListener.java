// Stand-in for the ticketing account SDK's configuration callback (not served by any registry).
package com.dranotix.presencesdk.login;

public interface PresenceSdkConfigListener {
    void onPresenceSdkConfigSuccessful();

    void onPresenceSdkConfigFailed(String reason);
}
