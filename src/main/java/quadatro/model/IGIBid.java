/*
 * Parses one bid from its JSON: id, price, bid number and status, plus its user when a user object
 * is present.
 */
package quadatro.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A bid on an auction item. An empty "current_bid" (no bid yet) leaves ID null.
 */
public class IGIBid implements Serializable {
    public String ID;
    public double price = 0;
    public IGIUser user;
    public int currentBidNumber = 0;
    public String status = "";
    public IGIRecommendedItem recommendedItem;
    public boolean isCurrentUserLoser = false;

    public IGIBid(JSONObject json) {
        // A JSON null or missing id leaves ID null, which marks no bid yet.
        ID = json.isNull("id") ? null : json.optString("id", null);
        price = json.optDouble("price", 0);
        currentBidNumber = json.optInt("current_bid_number", 0);
        status = json.optString("status", "");
        // user stays null when "user" is missing or isn't an object.
        JSONObject userJson = json.optJSONObject("user");
        if (userJson != null) {
            user = new IGIUser(userJson);
        }
    }

    public boolean isWon() {
        return "won".equals(status);
    }
}
