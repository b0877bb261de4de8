package quadatro.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * An item photo; "large" falls back to "url".
 */
public class IGIPhoto implements Serializable {
    public String url;
    public String largeUrl;

    public IGIPhoto(JSONObject json) {
        url = json.optString("url", null);
        largeUrl = json.optString("large", url);
    }
}
