package quadatro.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A size or variant of a buy item, with the quantity left.
 */
public class IGIItemOptions implements Serializable {
    public String ID;
    public String name;
    public int remaining;

    public IGIItemOptions(JSONObject json) {
        ID = json.optString("id", null);
        name = json.optString("name", "");
        remaining = json.optInt("remaining", 0);
    }
}
