/*
 * Parses one flash auction round from its JSON, with defaults for missing fields, and answers
 * whether it is won or closed from its status text.
 */
package quadatro.model;

import quadatro.support.IGIUtils;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;

/**
 * One round of a flash auction: its price, round number and when the next round starts.
 */
public class IGIAuction implements Serializable {
    public String ID;
    public double price = 0;
    public Date nextAuctionAt;
    public int round = 0;
    public String status = "";
    public IGIRecommendedItem recommendedItem;
    public boolean isCurrentUserLoser = false;

    public IGIAuction(JSONObject json) {
        // The isNull check makes a JSON null id a null ID rather than text.
        ID = json.isNull("id") ? null : json.optString("id", null);
        price = json.optDouble("price", 0);
        round = json.optInt("round", 0);
        status = json.optString("status", "");
        // nextAuctionAt stays null when the field is missing or null.
        if (json.has("next_auction_at") && !json.isNull("next_auction_at")) {
            nextAuctionAt = IGIUtils.dateFromTimeInterval(json.optLong("next_auction_at"));
        }
    }

    /**
     * Both checks compare exact lowercase status text; any other status is neither won nor closed.
     */
    public boolean isWon() {
        return "won".equals(status);
    }

    public boolean isClosed() {
        return "closed".equals(status);
    }
}
