/*
 * Models a flash auction item. The constructor adds auction type, closing time, Pusher channel
 * name, starting and reserve prices and the required "current_auction" object to what IGIItem
 * parses, then subscribes to live updates when the item is open or published and is not a request
 * item. Each "<channel>_auction_placed" event replaces currentAuction, keeps the raw payload in
 * lastBidInfo, recomputes status and sends a local "NewAuctionCreated" broadcast. The display
 * methods build price and countdown text from currentAuction and status. joinRound and hasJoined
 * keep one flag per user, item and round in the default SharedPreferences.
 */
package quadatro.model;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.igotitinc.igilibraryv2.R;
import com.pusher.client.channel.PusherEvent;
import com.pusher.client.channel.SubscriptionEventListener;

import quadatro.support.IGIPusherManager;
import quadatro.support.IGIUtils;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IGIAuctionItem extends IGIItem {

    /**
     * Raw JSON of the most recent Pusher event; it stays null until the first event arrives.
     */
    public JSONObject lastBidInfo;

    public IGI_FLASH_AUCTION_TYPE auctionType = IGI_FLASH_AUCTION_TYPE.IGI_FLASH_AUCTION_TYPE_NORMAL;
    public double startingPrice = 0.0;
    public double reservePrice = 0.0;
    public Date closesAt;
    public IGIAuction currentAuction;


    public IGIAuctionItem() {
        super();
    }

    public  IGIAuctionItem(JSONObject json) {
        super(json);
        try {
            // auction type
            if (json.has("auction_type") && !json.isNull("auction_type")) {
                String auctionTypeString = json.getString("auction_type");
                // Both comparisons need IGIManager's context; an unmatched value keeps the NORMAL
                // default given at the field.
                if (auctionTypeString.equals(IGIManager.getInstance().context.getResources().getString(R.string.FlashAuctionTypeNormal))) {
                    this.auctionType = IGI_FLASH_AUCTION_TYPE.IGI_FLASH_AUCTION_TYPE_NORMAL;
                }else if (auctionTypeString.equals(IGIManager.getInstance().context.getResources().getString(R.string.FlashAuctionTypeDutch))) {
                    this.auctionType = IGI_FLASH_AUCTION_TYPE.IGI_FLASH_AUCTION_TYPE_DUTCH;
                }
            } else {
                this.auctionType = IGI_FLASH_AUCTION_TYPE.IGI_FLASH_AUCTION_TYPE_NORMAL;
            }

            // parse time the auction item closes at
            if (json.has("closes_at") && !json.isNull("closes_at")) {
                this.closesAt = IGIUtils.dateFromTimeInterval(json.getLong("closes_at"));
            }

            // cache the pusher channel name
            if (json.has("channel_name") && !json.isNull("channel_name")) {
                this.channelName = json.getString("channel_name");
            }

            if (json.has("price") && !json.isNull("price")) {
                this.startingPrice = json.getDouble("price");
            } else {
                this.startingPrice = 0.0;
            }

            // minimum price
            if (json.has("reserve_price") && !json.isNull("reserve_price")) {
                this.reservePrice = json.getDouble("reserve_price");
            }


            // getJSONObject throws when "current_auction" is missing, which skips the Pusher setup
            // and the icon and info text below, so those keep whatever IGIItem set.
            JSONObject currentAuctionJson = json.getJSONObject("current_auction");
            this.currentAuction = new IGIAuction(currentAuctionJson);


            // super(json) has already run, so the base-class state that isRequestItem, isOpen and
            // isPublished depend on is filled by this point.
            if (!isRequestItem) {
                if (this.isOpen() || this.isPublished()) {
                    initializePusher();
                }

            }

            // The normal-auction icon and texts are set first and only replaced for a Dutch
            // auction.
            this.itemTypeIcon = R.drawable.igi_flash_auction_normal;
            this.infoTitle = "Flash Auction";
            this.infoMessage = "Enter rounds as price escalates. Bidder entering last round wins. Only the winner is charged for the item.";

            if (this.auctionType  == IGI_FLASH_AUCTION_TYPE.IGI_FLASH_AUCTION_TYPE_DUTCH) {
                this.itemTypeIcon = R.drawable.igi_flash_auction_dutch;
                this.infoTitle = "Dutch Auction";
                this.infoMessage = "Offers start high and move down progressively; first bidder wins.";
            }




        } catch (JSONException e) {
            e.printStackTrace();
        }


    }


    @Override
    protected void initializePusher() {

        this.pusherEventListener = new SubscriptionEventListener() {
            @Override
            public void onEvent(PusherEvent event) {
                System.out.println("Received event with data: " + event.getData());

                try {
                    // A missing "data" or "auction" key throws here or below and the event is
                    // dropped without a broadcast, although lastBidInfo may already hold the new
                    // payload.
                    JSONObject json = new JSONObject(event.getData());
                    lastBidInfo = json;

                    JSONObject dataJson = json.getJSONObject("data");

                    // update the current auction info
                    JSONObject currentAuctionJson = dataJson.getJSONObject("auction");
                    // A fresh IGIAuction replaces the old one, so isCurrentUserLoser and
                    // recommendedItem are set again from each event rather than carried over.
                    currentAuction = new IGIAuction(currentAuctionJson);

                    if (dataJson.has("recommended_item")) {
                        currentAuction.recommendedItem = new IGIRecommendedItem(dataJson.getJSONObject("recommended_item"));
                    }


                    // mark the current user as a loser if listed
                    if (dataJson.has("loser_user_ids")) {
                        String loserUserIdsString = dataJson.getString("loser_user_ids");
                        // "12,45,7" splits to "12", "45" and "7"; contains needs an exact match,
                        // so "12, 45" yields " 45", which does not match "45".
                        List<String> items = Arrays.asList(loserUserIdsString.split(","));
                        if (IGIManager.getInstance().currentUser != null) {
                            if (items.contains(IGIManager.getInstance().currentUserId())) {
                                currentAuction.isCurrentUserLoser = true;
                            }
                        }

                    }

                    // Status is recomputed on every event; "payment_failed" from item_status
                    // overrides either result.
                    if (currentAuction.isWon() || currentAuction.isClosed()) {
                        status = "closed";
                    } else {
                        status = "open";
                    }


                    // If item status is 'payment_failed'
                    if (dataJson.has("item_status") && dataJson.getString("item_status").equals("payment_failed")) {
                        status = "payment_failed";
                    }



                    broadCastAuctionItemUpdate();


                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        };

        // The subscription and the event name both come from channelName; unbindEventListening
        // rebuilds the same name, so the two must stay in step.
        pusherChannel = IGIPusherManager.getInstance().subscribeToChannel(channelName);

        String eventName = channelName + "_auction_placed";
        pusherChannel.bind(eventName, this.pusherEventListener);
    }

    private void broadCastAuctionItemUpdate() {
        Intent intent = new Intent("NewAuctionCreated");
        intent.putExtra("auction_item_id", this.ID);
        // The listener sets lastBidInfo before calling this method, so it is non-null here.
        intent.putExtra("auction_current_auction", lastBidInfo.toString());
        LocalBroadcastManager.getInstance(IGIManager.getInstance().context).sendBroadcast(intent);
    }


    public boolean isPaymentFailed() {
        return status.equals("payment_failed");
    }

    //==============================================================================================
    // Item Display
    //==============================================================================================

    @Override
    public String priceTitleString() {
        return "Round Bid";
    }
    @Override
    public String priceString() {
        if (isOpen() || isPublished()) {
            // For example, a price of 12.5 is shown as "$12.50".
            return String.format("$%.2f",currentAuction.price);
        }
        return "-";
    }

    @Override
    public long timeLeft() {
        // The countdown targets currentAuction.nextAuctionAt, not closesAt; timeLeftAsString
        // treats a result of zero or less as expired.
        return IGIUtils.timeInMilliSecBetweenDates(currentAuction.nextAuctionAt, new Date());
    }

    @Override
    public String timeLeftTitleString() {
        if (isPublished()) {
            return "Starting In:";
        }
        return "Time Remaining:";
    }

    @Override
    public  String timeLeftAsString() {

        if (isOpen() || isPublished()) {
            long leftMilliSeconds = timeLeft();
            if (leftMilliSeconds > 0) {
                return IGIUtils.hourAndMinutesStringFromInterval(leftMilliSeconds);
            } else {
                // An expired timer after at least one round means a round boundary, so it reads
                // "Loading Next Round"; before round 1 it reads "Waiting".
                if (this.currentAuction!= null && this.currentAuction.round >= 1) {
                    return "Loading Next Round";
                }
                return "Waiting";
            }
        }

        // For a closed item, a price below the reserve, e.g. 40 against 50, gives "Min bid not
        // reached"; any other closed item reads "Sold".
        if (this.currentAuction.isWon()) {
            return "Sold";
        }

        if (this.currentAuction.price < this.reservePrice) {
            return "Min bid not reached";
        }

        return "Sold";
    }


    @Override
    public boolean shouldStartTimer() {
        return this.isOpen() || this.isPublished();
    }



    public boolean hasJoined(Context context) {
        if (IGIManager.getInstance().currentUser == null) return false;

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // The key joins user id, item id and round, e.g. "u1_i9_3"; a new round gives a new key,
        // so the joined flag starts over at false each round.
        boolean hasJoined = pref.getBoolean(IGIManager.getInstance().currentUserId() +"_"+ this.ID + "_" + this.currentAuction.round, false);
        return hasJoined;
    }

    public void joinRound(Context context) {
        if (IGIManager.getInstance().currentUser == null) return;

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(IGIManager.getInstance().currentUserId() +"_"+ this.ID + "_" + this.currentAuction.round, true);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // hasJoined sees the flag straight away.
        editor.apply();
    }

    public String type() {
        if (this.auctionType == IGI_FLASH_AUCTION_TYPE.IGI_FLASH_AUCTION_TYPE_NORMAL) {
            return "Normal Flash Auction";
        } else if (this.auctionType == IGI_FLASH_AUCTION_TYPE.IGI_FLASH_AUCTION_TYPE_DUTCH) {
            return "Dutch Auction";
        }
        // Returns the normal label for any other type value.
        return "Normal Flash Auction";
    }


    public enum IGI_FLASH_AUCTION_TYPE {
        IGI_FLASH_AUCTION_TYPE_NORMAL,
        IGI_FLASH_AUCTION_TYPE_DUTCH
    }

    @Override
    public void unbindEventListening() {
        try {
            // pusherChannel stays null when initializePusher never ran, e.g. for request items or
            // closed items, and any exception is only printed.
            String eventName = channelName + "_auction_placed";
            if (pusherChannel != null) {
                pusherChannel.unbind(eventName, this.pusherEventListener);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

}
