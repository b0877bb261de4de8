/*
 * Models a fixed-price listing parsed from server JSON whose available quantity is kept live
 * through a Pusher channel. Quantity comes either from the sum of the item options' remaining
 * counts or, without options, from a top-level "quantity". While the item is open or published and
 * not a request item, each "_item_updated" event rebuilds the options under the instance lock,
 * recomputes quantity and broadcasts "BuyItemUpdated" locally. The display methods switch between
 * a countdown and a stock count according to `isDigital` and `isTradablePhysicalItem`.
 */
package quadatro.model;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.igotitinc.igilibraryv2.R;
import com.pusher.client.channel.PusherEvent;
import com.pusher.client.channel.SubscriptionEventListener;

import quadatro.support.IGIPusherManager;
import quadatro.support.IGIUtils;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also declared Serializable, so instances can be passed as a whole, e.g. in Intent extras.
 */
public class IGIBuyItem extends IGIItem implements Serializable {
    public int buyQuantity = 1;
    public double price;
    public int quantity;

    public IGIBuyItem() {}

    /**
     * Any exception, such as a missing "price", is caught here and leaves every later field at its
     * default, including no live subscription.
     */
    public IGIBuyItem(JSONObject newBuyItemData) {
        super(newBuyItemData);

        try {

            price = newBuyItemData.getDouble("price");

            if (newBuyItemData.has("channel_name") && !newBuyItemData.isNull("channel_name")) {
                channelName = newBuyItemData.getString("channel_name");
            }

            // Options take precedence: with options of remaining 3 and 2, quantity is 5 even if
            // the JSON carries a different "quantity".
            if (itemOptions.size() > 0) {
                quantity = calculateQuantity();
            } else {
                if (newBuyItemData.has("quantity") && !newBuyItemData.isNull("quantity")) {
                    quantity = newBuyItemData.getInt("quantity");
                }
            }

            if (!isRequestItem && (isOpen() || isPublished())) {
                initializePusher();
            }

            itemTypeIcon = R.drawable.igi_purchase;
            infoTitle = "Purchase";
            infoMessage = "This item(s) is offered for sale at the price listed. Users initiating purchase orders will be fulfilled in the order in which they were received, while supplies last. Applicable sales taxes and standard shipping charges based on user address will be automatically added to the listed price.";

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Synchronized on the instance, the same lock the listener holds while clearing and refilling
     * `itemOptions`, so the sum never sees a half-rebuilt list.
     */
    private synchronized int calculateQuantity() {
        int remaining = 0;

        for (int i = 0; i < itemOptions.size(); i++) {
            remaining += itemOptions.get(i).remaining;
        }

        return remaining;
    }

    public String priceTitleString() {
        return isPointsPurchaseItem ? "Purchase Point Price" : "Buy Now Price";
    }

    public String priceString() {
        return isPointsPurchaseItem ? String.valueOf(pointsValue) : String.format("$%.2f", price);
    }

    public long timeLeft(){
        return IGIUtils.timeInMilliSecBetweenDates(closesAt, new Date());
    }

    public String timeLeftTitleString(){
        // Items that show a countdown get a time title; all others show stock, matching the branch
        // in `timeLeftAsString`.
        return isDigital || isTradablePhysicalItem ? "Time Remaining" : "Quantity Remaining";
    }

    public String timeLeftAsString() {

        String timeLeftAsString = "-";

        if (isDigital || isTradablePhysicalItem) {

            long timeLeft = timeLeft();

            if (timeLeft > 0) {
                timeLeftAsString = IGIUtils.hourAndMinutesStringFromInterval(timeLeft);
            } else {
                timeLeftAsString = "Closed";
            }
        } else {
            // Stock is recomputed from the options on every call so the display reflects the
            // latest event, not just the cached `quantity`.
            timeLeftAsString = String.format("%d", itemOptions.size() > 0 ? calculateQuantity() : quantity);
        }

        return timeLeftAsString;
    }

    public String timeLeftAs() {
        long timeLeft = timeLeft();

        if (timeLeft > 0) {
            return IGIUtils.hourAndMinutesStringFromInterval(timeLeft);
        } else {
            return "Closed";
        }
    }

    public boolean shouldStartTimer(){

        // Only digital or points-purchase items tick, and only while time remains, so an expired
        // item never starts a timer.
        return (isDigital || isPointsPurchaseItem) && timeLeft() > 0;
    }

    protected void initializePusher(){

        pusherEventListener = new SubscriptionEventListener() {
            @Override
            public void onEvent(PusherEvent event) {
                System.out.println("Received event with data: " + event.getData());
                try {
                    JSONObject newBuyItemObject = new JSONObject(event.getData());
                    newBuyItemObject = newBuyItemObject.getJSONObject("data").getJSONObject("item");

                    // Options are replaced only when the event carries them; otherwise the
                    // previous options stay in place.
                    if (newBuyItemObject.has("item_options") && !newBuyItemObject.isNull("item_options")) {
                        JSONArray itemOptionsJson = newBuyItemObject.getJSONArray("item_options");
                        synchronized (IGIBuyItem.this) {
                            itemOptions.clear();
                            for (int j = 0; j < itemOptionsJson.length(); j++) {
                                JSONObject itemOptionObject = (JSONObject) itemOptionsJson.get(j);

                                IGIItemOptions newItemOptions = new IGIItemOptions(itemOptionObject);
                                itemOptions.add(newItemOptions);
                            }
                        }
                    }

                    if (itemOptions.size() > 0) {
                        quantity = calculateQuantity();
                    } else {
                        // Without options the event must carry "quantity"; if it is missing,
                        // getInt throws, the catch skips the broadcast, and `quantity` is left
                        // unchanged.
                        quantity = newBuyItemObject.getInt("quantity");
                    }

                    broadCastBuyItemUpdate();

                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        };

        pusherChannel = IGIPusherManager.getInstance().subscribeToChannel(channelName);

        // `unbindEventListening` rebuilds this same name, so both must use the same suffix.
        String eventNameToBind =  channelName + "_item_updated";
        pusherChannel.bind(eventNameToBind, pusherEventListener);
    }

    private void broadCastBuyItemUpdate() {
        Intent intent = new Intent("BuyItemUpdated");
        intent.putExtra("buy_item_id", ID);
        intent.putExtra("buy_item_quantity", quantity);
        // Receivers match "BuyItemUpdated" and get the new stock directly, without needing to read
        // the item.
        LocalBroadcastManager.getInstance(IGIManager.getInstance().context).sendBroadcast(intent);
    }

    public void unbindEventListening() {
        try {
            String eventNameToBind =  channelName + "_item_updated";

            if (pusherChannel != null) {
                pusherChannel.unbind(eventNameToBind, pusherEventListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
