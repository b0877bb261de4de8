/*
 * Stand-in for the Adobe Experience Platform Mobile SDK's Media extension (not served by any
 * registry): media objects name what plays; a tracker reports one playback session.
 */
package com.adobe.marketing.mobile;

import java.util.HashMap;

public final class Media {
    public enum MediaType {
        Audio,
        Video
    }

    private Media() {
    }

    public static void registerExtension() throws InvalidInitException {
        MobileCore.registerExtension("Media");
    }

    public static MediaTracker createTracker() {
        return new MediaTracker();
    }

    public static HashMap<String, Object> createMediaObject(String name, String id, double length,
                                                            String streamType, MediaType mediaType) {
        HashMap<String, Object> info = new HashMap<>();
        info.put("media.name", name);
        info.put("media.id", id);
        info.put("media.length", length);
        info.put("media.streamType", streamType);
        info.put("media.type", mediaType.name());
        return info;
    }
}
