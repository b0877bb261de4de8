/*
 * Base item model, parsed from item JSON with defaults for missing fields. Subclasses override the
 * hooks and the price and time strings; initializePusher and unbindEventListening do nothing here.
 * unsubscribeFromChannel unbinds first, then drops the channel subscription. Items are equal when
 * their IDs match, so collections treat two copies of one item as the same.
 */
package quadatro.model;

import com.pusher.client.channel.Channel;
import com.pusher.client.channel.SubscriptionEventListener;

import quadatro.support.IGIPusherManager;
import quadatro.support.IGIUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the item models, parsed from the item JSON. Subclasses subscribe to their channel for
 * live updates through initializePusher.
 */
public class IGIItem implements Serializable {

    public String ID;
    public String itemType;
    public String title;
    public String category;
    public String status = "";
    public List<IGIPhoto> photos = new ArrayList<>();
    public IGIPhoto photoMatchingImage;
    public IGIPhoto authenticityCertificate;

    public String channelName;
    /**
     * Transient, so serializing an item skips the live channel and listener, and both are null
     * after deserializing.
     */
    public transient Channel pusherChannel;
    public transient SubscriptionEventListener pusherEventListener;

    public boolean isRequestItem = false;
    public boolean isPointsPurchaseItem = false;
    public boolean isDigital = false;
    public boolean isTradablePhysicalItem = false;
    public boolean isInstantMysteryBox = false;

    public int itemTypeIcon;
    public String infoTitle = "";
    public String infoMessage = "";

    public List<IGIItemOptions> itemOptions = new ArrayList<>();
    public double pointsValue = 0;
    public Date closesAt;

    public IGIItem() {

    }

    /**
     * Parsing stops at the first JSONException, and every later field keeps its default. A missing
     * "id" throws first, so the whole item stays at its defaults with a null ID.
     */
    public IGIItem(JSONObject json) {
        try {
            ID = json.getString("id");
            itemType = json.optString("item_type", null);
            title = json.optString("title", "");
            category = json.optString("category", "");
            status = json.optString("status", "");
            // A JSON null channel name gives null, which unsubscribeFromChannel treats as no
            // channel.
            channelName = json.isNull("channel_name") ? null : json.optString("channel_name", null);
            if (json.optJSONObject("photo_matching_image") != null) {
                photoMatchingImage = new IGIPhoto(json.getJSONObject("photo_matching_image"));
            }
            if (json.optJSONObject("authenticity_certificate") != null) {
                authenticityCertificate = new IGIPhoto(json.getJSONObject("authenticity_certificate"));
            }
            isRequestItem = json.optBoolean("is_request_item", false);
            isPointsPurchaseItem = json.optBoolean("is_points_purchase_item", false);
            isDigital = json.optBoolean("is_digital", false);
            isTradablePhysicalItem = json.optBoolean("is_tradable_physical_item", false);
            isInstantMysteryBox = json.optBoolean("is_instant_mystery_box", false);
            pointsValue = json.optDouble("points_value", 0);

            JSONArray photosJson = json.optJSONArray("photos");
            if (photosJson != null) {
                for (int i = 0; i < photosJson.length(); i++) {
                    // getJSONObject throws on an entry that isn't an object, which ends parsing
                    // here.
                    photos.add(new IGIPhoto(photosJson.getJSONObject(i)));
                }
            }
            JSONArray optionsJson = json.optJSONArray("item_options");
            if (optionsJson != null) {
                for (int i = 0; i < optionsJson.length(); i++) {
                    itemOptions.add(new IGIItemOptions(optionsJson.getJSONObject(i)));
                }
            }
            if (json.has("closes_at") && !json.isNull("closes_at")) {
                // closesAt stays null when missing or null, which makes timeLeft 0.
                closesAt = IGIUtils.dateFromTimeInterval(json.getLong("closes_at"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean isOpen() {
        return "open".equals(status);
    }

    public boolean isPublished() {
        return "published".equals(status);
    }

    protected void initializePusher() {

    }

    public void unbindEventListening() {

    }

    /**
     * The listener is unbound before the channel is dropped. With no channel name, only the
     * channel reference is cleared.
     */
    public void unsubscribeFromChannel() {
        unbindEventListening();
        if (channelName != null) {
            IGIPusherManager.getInstance().unSubscribeChannel(channelName);
        }
        pusherChannel = null;
    }

    public String priceTitleString() {
        return "Price:";
    }

    public String priceString() {
        return "-";
    }

    public long timeLeft() {
        // The result is milliseconds from now until closing. With no closing time it is 0.
        return closesAt == null ? 0 : IGIUtils.timeInMilliSecBetweenDates(closesAt, new Date());
    }

    public String timeLeftTitleString() {
        return "Time Remaining:";
    }

    public String timeLeftAsString() {
        long timeLeft = timeLeft();
        // Zero or negative time, meaning closed or no closing time, shows as "-".
        return timeLeft > 0 ? IGIUtils.hourAndMinutesStringFromInterval(timeLeft) : "-";
    }

    public boolean shouldStartTimer() {
        return false;
    }

    public boolean shouldHidePickupOptions() {
        return isDigital;
    }

    /**
     * The item's store SKU: its ID, or the ID and the option for items with options.
     */
    public String getSkuId() {
        // Here the SKU is the ID alone.
        return ID;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof IGIItem)) return false;
        // Items with null IDs are equal only to themselves; hashCode gives them 0, staying
        // consistent.
        return ID != null && ID.equals(((IGIItem) o).ID);
    }

    @Override
    public int hashCode() {
        return ID == null ? 0 : ID.hashCode();
    }
}
