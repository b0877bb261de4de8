package com.jalvilix.androidsdk.integration;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's configuration: one instance, made by createNew from the host's init JSON, holding a section per
 * plugin. A plugin section of the JSON (keyed by the plugin's name) gives that plugin's starting parameters.
 */
public class JalvilixConfig {

    public enum LogLevel { verbose, debug, info, warn, error }
    public enum UserInfo { latitude, longitude }
    public enum DFPClientParam { adTagUrl }
    public enum AdobeExperienceParams { adobeAppId }
    public enum ComscoreParam { appname, c2, c3, c4 }
    public enum NielsenTVRParam { app_id, app_name, app_version, sf_code }

    /** Ordinal of the lowest LogLevel that AnvtLog writes. */
    public static int logLevel = LogLevel.warn.ordinal();

    private static JalvilixConfig instance;

    /**
     * A plugin's switch and parameters. The ad and measurement services behind the plugins are not part of
     * this SDK build: a plugin only keeps what the host sets.
     */
    public static class Plugin {
        public final String name;
        public boolean enabled;
        public final JSONObject params;

        Plugin(String name, JSONObject init) throws JSONException {
            this.name = name;
            JSONObject section = init.optJSONObject(name);
            this.params = section == null ? new JSONObject() : new JSONObject(section.toString());
            this.enabled = params.optBoolean("enabled", false);
        }

        public void setPluginEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public void setParam(String key, String value) {
            try {
                params.put(key, value);
            } catch (JSONException e) {
                // a null key is not kept
            }
        }
    }

    public static class DFPPlugin extends Plugin {
        public final JSONObject keyValues = new JSONObject();
        public boolean initialized;

        DFPPlugin(JSONObject init) throws JSONException {
            super("dfp", init);
        }

        public void initialize() {
            initialized = true;
        }

        public void setDFPClientParam(DFPClientParam key, String value) {
            setParam(key.toString(), value);
        }

        public void setKeyValues(String key, String value) {
            try {
                keyValues.put(key, value);
            } catch (JSONException e) {
                // a null key is not kept
            }
        }
    }

    public static class AdobeExperiencePlugin extends Plugin {
        public JSONObject mDefaultValues;

        AdobeExperiencePlugin(JSONObject init) throws JSONException {
            super("adobeExperience", init);
            mDefaultValues = params.optJSONObject("defaultValues");
        }
    }

    public static class ConvivaPlugin extends Plugin {
        public String gatewayUrl;
        public String customerKey;
        public JSONObject mapping;
        public JSONObject context;

        ConvivaPlugin(JSONObject init) throws JSONException {
            super("conviva", init);
            gatewayUrl = params.optString("gatewayUrl", null);
            customerKey = params.optString("customerKey", null);
            mapping = params.has("mapping") ? params.getJSONObject("mapping") : new JSONObject();
            context = params.has("context") ? params.getJSONObject("context") : new JSONObject();
        }
    }

    public static class NielsenTVRPlugin extends Plugin {
        public JSONObject mMappingData;

        NielsenTVRPlugin(JSONObject init) throws JSONException {
            super("nielsenTVR", init);
        }
    }

    public static class VideoConfig {
        public boolean isMetadataFetchEnabled = true;
    }

    public static class UserInfoConfig {
        public final JSONObject values = new JSONObject();

        public void setUserInfo(UserInfo key, String value) {
            try {
                values.put(key.toString(), value);
            } catch (JSONException e) {
                // cannot happen with an enum key
            }
        }
    }

    public final String accessKey;
    public final String secretKey;
    public final JSONObject initConfig;
    public final Plugin heartbeat;
    public final DFPPlugin dfp;
    public final AdobeExperiencePlugin adobeExperienceConfig;
    public final Plugin comscore;
    public final ConvivaPlugin conviva;
    public final NielsenTVRPlugin nielsenTVR;
    public final VideoConfig video = new VideoConfig();
    public final UserInfoConfig userInfo = new UserInfoConfig();

    private JalvilixConfig(Context context, String accessKey, String secretKey, JSONObject init) throws JSONException {
        this.accessKey = accessKey;
        this.secretKey = secretKey;
        this.initConfig = init;
        heartbeat = new Plugin("heartbeat", init);
        dfp = new DFPPlugin(init);
        adobeExperienceConfig = new AdobeExperiencePlugin(init);
        comscore = new Plugin("comscore", init);
        conviva = new ConvivaPlugin(init);
        nielsenTVR = new NielsenTVRPlugin(init);
        JSONObject videoSection = init.optJSONObject("video");
        if (videoSection != null) {
            video.isMetadataFetchEnabled = videoSection.optBoolean("metadataFetchEnabled", true);
        }
    }

    /**
     * Replaces the configuration. A malformed plugin section throws and leaves the previous one in place.
     */
    public static void createNew(Context context, String accessKey, String secretKey, JSONObject init) throws JSONException {
        instance = new JalvilixConfig(context, accessKey, secretKey, init);
    }

    public static JalvilixConfig getInstance() {
        return instance;
    }
}
