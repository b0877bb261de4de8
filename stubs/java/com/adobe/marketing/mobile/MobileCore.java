/*
 * Stand-in for the Adobe Experience Platform Mobile SDK's core (com.adobe.marketing.mobile, not
 * served by any registry). It keeps the application, the registered extensions, the Launch app id
 * and the privacy status, and runs callbacks at once on the caller's thread. Adobe's servers aren't
 * rebuilt: the hits the SDK would send (actions, states, lifecycle, media) are kept in order in
 * hits(), and none are kept while the user is opted out.
 */
package com.adobe.marketing.mobile;

import android.app.Application;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MobileCore {

    /** One hit: its type ("action", "state", "lifecycle", "media"), its name and its context data. */
    public static final class Hit {
        public final String type;
        public final String name;
        public final Map<String, String> contextData;

        Hit(String type, String name, Map<String, String> contextData) {
            this.type = type;
            this.name = name;
            this.contextData = contextData == null ? Collections.<String, String>emptyMap() : contextData;
        }
    }

    private static Application application;
    private static final Set<String> extensions = new LinkedHashSet<>();
    private static String appId;
    private static MobilePrivacyStatus privacyStatus = MobilePrivacyStatus.UNKNOWN;
    private static final List<Hit> hits = new ArrayList<>();

    private MobileCore() {
    }

    public static void setApplication(Application app) {
        application = app;
    }

    static Application getApplication() {
        return application;
    }

    static void registerExtension(String name) throws InvalidInitException {
        if (application == null) {
            throw new InvalidInitException("MobileCore.setApplication must come before registering " + name);
        }
        extensions.add(name);
    }

    public static void start(AdobeCallback<?> completion) {
        if (completion != null) {
            completion.call(null);
        }
    }

    public static void configureWithAppID(String id) {
        appId = id;
    }

    public static void setPrivacyStatus(MobilePrivacyStatus status) {
        synchronized (hits) {
            privacyStatus = status;
            if (status == MobilePrivacyStatus.OPT_OUT) {
                hits.clear();
            }
        }
    }

    public static void getPrivacyStatus(AdobeCallback<MobilePrivacyStatus> callback) {
        callback.call(privacyStatus);
    }

    public static void trackAction(String action, Map<String, String> contextData) {
        record("action", action, contextData);
    }

    public static void trackState(String state, Map<String, String> contextData) {
        record("state", state, contextData);
    }

    public static void lifecycleStart(Map<String, String> additionalContextData) {
        record("lifecycle", "start", additionalContextData);
    }

    public static void lifecyclePause() {
        record("lifecycle", "pause", null);
    }

    static void record(String type, String name, Map<String, String> contextData) {
        synchronized (hits) {
            if (privacyStatus != MobilePrivacyStatus.OPT_OUT) {
                hits.add(new Hit(type, name, contextData));
            }
        }
    }

    /** The hits that would have gone to Adobe's servers, oldest first. */
    public static List<Hit> hits() {
        synchronized (hits) {
            return new ArrayList<>(hits);
        }
    }
}
