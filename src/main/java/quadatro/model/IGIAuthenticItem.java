/*
 * Holds the authentication details of an item, copied from JSON keys into public fields, each read
 * only when present. Several fields differ from their keys: "item" fills itemTitle,
 * "item_image_url" fills certImageURL and "is_stock_photo" fills isStockImage. A value of the
 * wrong type raises JSONException, which is printed and stops the reads after it, so the remaining
 * fields stay null or false.
 */
package quadatro.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class IGIAuthenticItem implements Serializable {

    public String  number;

    public String category;
    public String player;
    public String team;
    public String itemTitle;
    public String team1;
    public String team2;
    public String gameDate;
    public boolean gameWorn;
    public String url;
    public String certImageURL;
    public String photoMatchUrl;
    public boolean certificateImage;
    public boolean isStockImage;


    public IGIAuthenticItem(JSONObject json){
        super();

        try {
            if (json.has("number"))
                this.number = json.getString("number");

            if (json.has("category"))
                this.category = json.getString("category");

            if (json.has("player"))
                this.player = json.getString("player");

            if (json.has("team"))
                this.team = json.getString("team");

            if (json.has("item"))
                this.itemTitle = json.getString("item");

            if (json.has("game_team_one"))
                this.team1 = json.getString("game_team_one");

            if (json.has("game_team_two"))
                this.team2 = json.getString("game_team_two");

            if (json.has("game_date"))
                this.gameDate = json.getString("game_date");

            // getBoolean accepts a JSON boolean or the string "true" or "false" in any letter
            // case; any other value throws and ends parsing here.
            if (json.has("game_worn"))
                this.gameWorn = json.getBoolean("game_worn");

            if (json.has("url"))
                this.url = json.getString("url");

            if (json.has("item_image_url"))
                this.certImageURL = json.getString("item_image_url");

            if (json.has("photo_matching_image_url"))
                this.photoMatchUrl = json.getString("photo_matching_image_url");

            if (json.has("certificate_image"))
                this.certificateImage = json.getBoolean("certificate_image");

            if (json.has("is_stock_photo"))
                this.isStockImage = json.getBoolean("is_stock_photo");


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
