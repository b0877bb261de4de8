/*
 * Builds an advertisement from a server JSON object, reading each key only when it is present, so
 * absent keys leave the Java defaults (null or false). For an ad that is not third-party and has
 * an event item id, the embedded "event_item" object becomes one of six item subclasses. The
 * subclass is picked by comparing its "item_type" with strings from the app resources, reached
 * through IGIManager's context, so that context must be set before any ad is parsed. Title and URL
 * getters hand out "" in place of null.
 */
package quadatro.model;

import android.content.Context;

import com.igotitinc.igilibraryv2.R;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class IGIAdvertisement implements Serializable {

    private String ID;
    private boolean isThirdParty;
    private boolean isInterstitial;
    private String eventItemId;
    private IGIItem eventItem;
    private IGIPhoto photo;
    private String title;
    private String url;


    public IGIAdvertisement(JSONObject json) {
        super();

        try {
            if (json.has("id"))
              this.ID = json.getString("id");
            if (json.has("is_third_party"))
                this.isThirdParty = json.getBoolean("is_third_party");
            if (json.has("is_interstitial"))
                this.isInterstitial = json.getBoolean("is_interstitial");
            // isThirdParty is read just above, so "is_third_party": true skips the event item even
            // when an id is given; a JSON null id is skipped too.
            if (!this.isThirdParty && json.has("event_item_id") && !json.isNull("event_item_id")) {
                this.eventItemId = json.getString("event_item_id");

                if (json.has("event_item") && !json.isNull("event_item")) {
                    JSONObject eventItemJson =  json.getJSONObject("event_item");

                    // getString throws when "item_type" is missing, which jumps to the catch below
                    // and leaves photo, title and url unset.
                    String propertyItemType = eventItemJson.getString("item_type");
                    Context context = IGIManager.getInstance().context;
                    // An item_type that matches none of the six resource strings leaves eventItem
                    // null while eventItemId stays set.
                    if (propertyItemType.equals(context.getString(R.string.ItemTypeBidOnly))) {
                        this.eventItem = new IGIBidItem(eventItemJson);
                    }else if (propertyItemType.equals(context.getString(R.string.ItemTypeBuyOnly))) {
                        this.eventItem = new IGIBuyItem(eventItemJson);
                    }else if (propertyItemType.equals(context.getString(R.string.ItemTypeAuction))) {
                        this.eventItem = new IGIAuctionItem(eventItemJson);
                    }else if (propertyItemType.equals(context.getString(R.string.ItemTypeRaffle))) {
                        this.eventItem = new IGIRaffleItem(eventItemJson);
                    } else if (propertyItemType.equals(context.getString(R.string.ItemTypeDiscount))) {
                        this.eventItem = new IGIDiscountItem(eventItemJson);
                    } else if (propertyItemType.equals(context.getString(R.string.ItemTypeGift))) {
                        this.eventItem = new IGIGiftItem(eventItemJson);
                    }

                }

            }

            // Only a nested image.image object yields a photo; getJSONObject throws if "image"
            // holds a non-object such as JSON null, which aborts the title and url reads after it.
            if (json.has("image") && json.getJSONObject("image").has("image"))
                this.photo = new IGIPhoto(json.getJSONObject("image").getJSONObject("image"));

            if (json.has("title"))
                this.title = json.getString("title");

            if (json.has("url"))
                this.url = json.getString("url");




        } catch (JSONException e) {
            // The error is only printed; the ad is still built with whatever fields were filled
            // before the failing key.
            e.printStackTrace();
        }
    }


    // Getters & Setters

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public boolean isThirdParty() {
        return isThirdParty;
    }

    public void setThirdParty(boolean thirdParty) {
        isThirdParty = thirdParty;
    }

    public boolean isInterstitial() {
        return isInterstitial;
    }

    public void setInterstitial(boolean interstitial) {
        isInterstitial = interstitial;
    }

    public String getEventItemId() {
        return eventItemId;
    }

    public void setEventItemId(String eventItemId) {
        this.eventItemId = eventItemId;
    }

    public IGIItem getEventItem() {
        return eventItem;
    }

    public void setEventItem(IGIItem eventItem) {
        this.eventItem = eventItem;
    }

    public IGIPhoto getPhoto() {
        return photo;
    }

    public void setPhoto(IGIPhoto photo) {
        this.photo = photo;
    }

    public String getTitle() {
        // A missing "title" key leaves the field null, so callers get "" and can use the result
        // directly as display text.
        if (this.title == null) return "";
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        if (this.url == null) return "";

        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
