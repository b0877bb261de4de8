/*
 * Stand-in for the Adobe Experience Platform Mobile SDK's media tracker (not served by any
 * registry): each call of a started session is a "media" hit carrying the media's name and id.
 */
package com.adobe.marketing.mobile;

import java.util.HashMap;
import java.util.Map;

public class MediaTracker {
    private Map<String, String> session;

    MediaTracker() {
    }

    public void trackSessionStart(Map<String, Object> mediaInfo, Map<String, String> contextData) {
        session = new HashMap<>();
        session.put("media.name", String.valueOf(mediaInfo.get("media.name")));
        session.put("media.id", String.valueOf(mediaInfo.get("media.id")));
        if (contextData != null) {
            session.putAll(contextData);
        }
        send("sessionStart");
    }

    public void trackPlay() {
        send("play");
    }

    public void trackPause() {
        send("pause");
    }

    public void trackComplete() {
        send("complete");
    }

    public void trackSessionEnd() {
        send("sessionEnd");
        session = null;
    }

    private void send(String event) {
        if (session != null) {
            MobileCore.record("media", event, new HashMap<>(session));
        }
    }
}
