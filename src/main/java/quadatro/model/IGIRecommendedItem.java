package quadatro.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * An item suggested to a user who was outbid or lost a round.
 */
public class IGIRecommendedItem implements Serializable {
    public String ID;
    public String title;
    public String itemType;
    public String channelName;

    public IGIRecommendedItem(JSONObject json) {
        ID = json.optString("id", null);
        title = json.optString("title", "");
        itemType = json.optString("item_type", null);
        channelName = json.optString("channel_name", null);
    }
}
