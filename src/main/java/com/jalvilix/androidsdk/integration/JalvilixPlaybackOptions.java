package com.jalvilix.androidsdk.integration;

import org.json.JSONObject;

/**
 * Options for the next load. getInstance gives a fresh set of defaults each time, so a caller can reset them.
 */
public class JalvilixPlaybackOptions {

    public static class VideoInfo {
        public boolean autoplay = false;
    }

    public final VideoInfo videoInfo = new VideoInfo();
    public JSONObject customData = new JSONObject();

    public static JalvilixPlaybackOptions getInstance() {
        return new JalvilixPlaybackOptions();
    }
}
