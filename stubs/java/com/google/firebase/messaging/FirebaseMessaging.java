// Stand-in for Firebase Messaging's FirebaseMessaging (the served class needs an initialized FirebaseApp, from the
// google-services configuration, and Google's servers, neither of which exists under Robolectric). There is no push
// service here, so asking for the registration token fails as it does on a device without Play services.
// Only the members the app calls; RemoteMessage and FirebaseMessagingService stay the served ones.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        return Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE"));
    }
}
