/*
 * Models one auction listing built from a server JSON object and kept current by a Pusher channel.
 * The constructor maps the auction type, prices, dates, the current bid and the optional max-bid
 * data, then subscribes to live updates while the item is open or published. Each "_bid_placed"
 * event replaces `currentBid`, the status and the suggested bid, then rebroadcasts the raw payload
 * locally as "NewBidPlaced". The pricing helpers (`currentBidAmount`, `nextBidAmount`,
 * `bidIncrement`) share one rule: a sealed-bid item always prices from `reservePrice`, and any
 * other item prices from `startingPrice` until `currentBid` has an ID.
 */
package quadatro.model;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.igotitinc.igilibraryv2.R;
import com.pusher.client.channel.PusherEvent;
import com.pusher.client.channel.SubscriptionEventListener;

import quadatro.support.IGIPusherManager;
import quadatro.support.IGIUtils;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class IGIBidItem extends IGIItem {
    public IGI_AUCTION_TYPE auctionType;
    /**
     * Default 0 is kept when "price" is absent or null; it is the fallback amount while no bid has
     * been placed.
     */
    public double startingPrice = 0;
    public double reservePrice = 0;
    public boolean fixedIncrement = false;
    public boolean maxBidEnabled = false;
    /**
     * Read from "bid_denomination"; it is an absolute increment when `fixedIncrement` is true,
     * otherwise a percentage of the current price.
     */
    public double bidDenomination;

    public Date closesAt;
    public Date startAt;

    /**
     * A bid whose ID is null is treated by every pricing and title method here as "no bid yet".
     */
    public IGIBid currentBid;

    // auction related

    public double userBidValue;

    /**
     * Empty string and 0 mean no max bid is recorded; `loadMaxBidInfo` resets to these values when
     * the payload has no max_bid.
     */
    public String maxBidUserId = "";
    public double maxBidValue = 0d;
    public boolean allowBuyNow = false;
    public double buyNowPrice = 0;


    public enum IGI_AUCTION_TYPE {
        IGI_AUCTION_TYPE_NORMAL,
        IGI_AUCTION_TYPE_SEALED_BID,
        IGI_AUCTION_TYPE_VOLUME_RSERVE,
        IGI_AUCTION_TYPE_YANKEE
    }

    public IGIBidItem() {

    }

    /**
     * Optional keys are guarded with has/isNull, but "bid_denomination", "closes_at" and
     * "current_bid" are read directly, so a missing one throws inside the try and every field
     * assigned after it keeps its default.
     */
    public IGIBidItem(JSONObject newBidItemData) {
        super(newBidItemData);
        try {

            if (newBidItemData.has("auction_type") && !newBidItemData.isNull("auction_type")) {
                String auctionTypeString = newBidItemData.getString("auction_type");

                boolean chargeHighestBid;

               // The server's auction_type string is compared against localized string resources,
               // so this needs `IGIManager`'s context to be set before any item is parsed.
               if (auctionTypeString.equals(IGIManager.getInstance().context.getResources().getString(R.string.AuctionTypeNormal))) {auctionType = IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_NORMAL;}
               else if (auctionTypeString.equals(IGIManager.getInstance().context.getResources().getString(R.string.AuctionTypeSealedBid))) {auctionType = IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_SEALED_BID;}
               else if (auctionTypeString.equals(IGIManager.getInstance().context.getResources().getString(R.string.AuctionTypeVolumeReserve))) {
                   // The server reports volume-reserve and Yankee items with the same type string;
                   // is_charge_highest_bid picks between them, and a missing flag means volume
                   // reserve.
                   chargeHighestBid = false;
                   if (newBidItemData.has("is_charge_highest_bid") && !newBidItemData.isNull("is_charge_highest_bid")) {
                       chargeHighestBid = newBidItemData.getBoolean("is_charge_highest_bid");
                   }

                   if (chargeHighestBid) {auctionType = IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_YANKEE;}
                   else {auctionType = IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_VOLUME_RSERVE;}


               }
            } else {
                auctionType = IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_NORMAL;
            }

            if (newBidItemData.has("start_at") && !newBidItemData.isNull("start_at")) {
                long startAtTimeStamp = newBidItemData.getLong("start_at");
                startAt = IGIUtils.dateFromTimeInterval((startAtTimeStamp));
            }

            if (newBidItemData.has("price") && !newBidItemData.isNull("price")) {
                startingPrice = newBidItemData.getDouble("price");
            }

            if (newBidItemData.has("reserve_price") && !newBidItemData.isNull("reserve_price")) {
                reservePrice = newBidItemData.getDouble("reserve_price");
            }

            bidDenomination = newBidItemData.getDouble("bid_denomination");

            if (newBidItemData.has("fixed_increment") && !newBidItemData.isNull("fixed_increment")) {
                fixedIncrement = newBidItemData.getBoolean("fixed_increment");
            }

            if (newBidItemData.has("enable_max_bid") && !newBidItemData.isNull("enable_max_bid")) {
                maxBidEnabled = newBidItemData.getBoolean("enable_max_bid");
            }

            if (newBidItemData.has("allow_buy_now") && !newBidItemData.isNull("allow_buy_now")) {
                allowBuyNow = newBidItemData.getBoolean("allow_buy_now");
            }

            if (newBidItemData.has("buy_now_price") && !newBidItemData.isNull("buy_now_price")) {
                buyNowPrice = newBidItemData.getDouble("buy_now_price");
            }

            long closedAtTimeStamp = newBidItemData.getLong("closes_at");
            closesAt = IGIUtils.dateFromTimeInterval(closedAtTimeStamp);

            JSONObject currentBidObject = newBidItemData.getJSONObject("current_bid");
            currentBid = new IGIBid(currentBidObject);

            if (newBidItemData.has("channel_name") && !newBidItemData.isNull("channel_name")) {
                channelName = newBidItemData.getString("channel_name");
            }

            userBidValue = nextBidAmount();

            // A sealed-bid item suggests the reserve itself, while other types suggest the next
            // valid bid, e.g. current 100 with a 5% denomination gives 105.
            if (auctionType == IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_SEALED_BID) {
                userBidValue = reservePrice;
            } else {
                userBidValue = nextBidAmount();
            }

            // Max-bid data is read only when the item enables it; otherwise `maxBidUserId` and
            // `maxBidValue` keep their defaults.
            if (maxBidEnabled) {
                loadMaxBidInfo(newBidItemData);
            }

            // Request items and items that are neither open nor published get no live
            // subscription, so `pusherChannel` stays null for them and unbinding does nothing.
            if (!isRequestItem && (isOpen() || isPublished())) {
                initializePusher();
            }

            // These defaults are overwritten by the type branches below; they describe a normal
            // auction when max bids are off.
            itemTypeIcon = R.drawable.igi_auction_normal;
            infoTitle = "Traditional Auction";
            infoMessage = "Highest bidder at end of auction wins; one minute sniping window extends time.";

            if (auctionType == IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_NORMAL) {

                if (maxBidEnabled) {
                    itemTypeIcon = R.drawable.igi_auction_max_bid;
                    infoTitle = "Max Bid";
                    infoMessage = "Traditional auction type whereby users can enter a fixed maximum bid. The system will automatically enter bids on behalf of user at one increment higher than any competing bid, up to the maximum bid level entered. Highest bidder at end of the auction is selected as winner.";
                } else {
                    itemTypeIcon = R.drawable.igi_auction_normal;
                    infoTitle = "Traditional Auction";
                    infoMessage = "Highest bidder at end of auction wins; one minute sniping window extends time.";
                }

            }
            else if (auctionType == IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_SEALED_BID) {
                itemTypeIcon = R.drawable.igi_auction_sealed_bid;
                infoTitle = "Sealed Bid Auction";
                infoMessage = "Submit only one secret bid. Highest bid received is selected as winner.";
            }
            else if (auctionType == IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_VOLUME_RSERVE) {
                itemTypeIcon = R.drawable.igi_auction_volume_reserve;
                infoTitle = "Volume Reserve Auction";
                infoMessage = "All bids received above the reserve get the item at the reserve price (while supplies last).";
            }
            else if (auctionType == IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_YANKEE) {
                itemTypeIcon = R.drawable.igi_auction_yankee;
                infoTitle = "Yankee Auction";
                infoMessage = "Multiple items offered, with every bidder above the reserve winning at their highest bid, while supplies last.";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the whole event payload, outer envelope included, for `broadCastBidItemUpdate`;
     * transient, so Java serialization skips it.
     */
    public transient JSONObject lastBidInfo;

    /**
     * Builds the listener first, then subscribes and binds it under channelName + "_bid_placed";
     * `unbindEventListening` must build the same event name to detach it.
     */
    protected void initializePusher() {

        pusherEventListener = new SubscriptionEventListener() {

            @Override
            public void onEvent(PusherEvent event) {
                try {

                    JSONObject newBidObject = new JSONObject(event.getData());
                    // Saved before descending into "data" so receivers of the broadcast get the
                    // full payload.
                    lastBidInfo = newBidObject;
                    newBidObject = newBidObject.getJSONObject("data");
                    JSONObject bidObject = newBidObject.getJSONObject("bid");

                    // A bid can extend the closing time, so closes_at is taken from the event only
                    // when present.
                    if (newBidObject.has("closes_at")) {
                        closesAt = IGIUtils.dateFromTimeInterval(newBidObject.getLong("closes_at"));
                    }

                    currentBid = new IGIBid(bidObject);

                    IGIUser currentUser = IGIManager.getInstance().currentUser;

                    // Recommendations are keyed by user ID; an entry for the current user means
                    // that user was outbid, so the new bid is flagged as a loss for them.
                    if (currentUser != null && newBidObject.has("recommended_items")) {
                        JSONObject recommendedItems = newBidObject.getJSONObject("recommended_items");
                        if (recommendedItems.has(currentUser.ID)) {
                            JSONObject recommendeItemsJSON = newBidObject.getJSONObject("recommended_items").getJSONObject(currentUser.ID);
                            currentBid.recommendedItem = new IGIRecommendedItem(recommendeItemsJSON);
                            currentBid.isCurrentUserLoser = true;
                        }
                    }

                    // The status must be refreshed before the suggested bid is recomputed, because
                    // display methods branch on `isOpen`/`isPublished`.
                    status = newBidObject.getString("item_status");

                    // As in the constructor, sealed-bid items suggest the reserve itself.
                    if (auctionType == IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_SEALED_BID) {
                        userBidValue = reservePrice;
                    } else {
                        userBidValue = nextBidAmount();
                    }

                    // Unlike the constructor, this updates max-bid data whenever the event carries
                    // it, without checking `maxBidEnabled`.
                    if (newBidObject.has("max_bid") && !newBidObject.isNull("max_bid")) {
                        loadMaxBidInfo(newBidObject);
                    }

                    // Runs last so receivers read a fully updated item; it dereferences
                    // `lastBidInfo`, which this listener always sets first.
                    broadCastBidItemUpdate();

                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        };

        pusherChannel = IGIPusherManager.getInstance().subscribeToChannel(channelName);

        String eventNameToBind =  channelName + "_bid_placed";
        pusherChannel.bind(eventNameToBind, pusherEventListener);
    }

    /**
     * Overwrites both max-bid fields together, clearing them when max_bid is absent or null so a
     * stale max bidder is not kept.
     */
    private void loadMaxBidInfo(JSONObject json) throws JSONException {
        if (json.has("max_bid") && !json.isNull("max_bid")) {
            JSONObject maxBidObj = json.getJSONObject("max_bid");
            maxBidUserId = maxBidObj.getString("user_id");
            maxBidValue = maxBidObj.getDouble("price");
        } else {
            maxBidUserId = "";
            maxBidValue = 0d;
        }
    }

    /**
     * Local broadcast only; receivers match the "NewBidPlaced" action and read the item ID and the
     * raw bid JSON as a string.
     */
    private void broadCastBidItemUpdate() {
        Intent intent = new Intent("NewBidPlaced");
        intent.putExtra("bid_item_id", ID);
        intent.putExtra("bid_current_bid", lastBidInfo.toString());
        LocalBroadcastManager.getInstance(IGIManager.getInstance().context).sendBroadcast(intent);
    }

    /**
     * Shown price: reserve for sealed bids, the starting price before any bid, else the live bid
     * price.
     */
    public double currentBidAmount() {

        if (auctionType == IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_SEALED_BID) {
            return reservePrice;
        }

        if (currentBid.ID == null) {
            return startingPrice;
        } else {
            return currentBid.price;
        }

    }

    /**
     * Next acceptable bid: with no bid yet it is the base price itself; otherwise base plus
     * increment, floored at 1, e.g. a fixed denomination of 0.5 on a 100 bid gives 101.
     */
    public double nextBidAmount() {

        double nextAmount;

        if (currentBid.ID == null) {
            nextAmount = auctionType == IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_SEALED_BID ? reservePrice : startingPrice;
        } else {
            double currentAmount = auctionType == IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_SEALED_BID ? reservePrice : currentBid.price;
            double increment = bidIncrement();
            increment = increment < 1 ? 1 : increment;//Minimum increment should be 1
            nextAmount = currentAmount + increment;
        }

        return nextAmount;
    }

    /**
     * Fixed mode returns the denomination as-is; percentage mode rounds up, e.g. 3% of 150 is 4.5,
     * which becomes 5.
     */
    public double bidIncrement() {

        double bidIncrement = 0;

        if (fixedIncrement) {
            bidIncrement = bidDenomination;
        } else {

            double price = auctionType == IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_SEALED_BID ? reservePrice : (currentBid.ID == null ? startingPrice : currentBid.price);
            double rate = bidDenomination / 100;
            // Math.ceil works on whole currency units, so any nonzero percentage yields an
            // increment of at least 1.
            bidIncrement = Math.ceil(rate * price);
        }

        return bidIncrement;

    }

    public int totalBidsCount() {
        return currentBid.currentBidNumber;
    }

    public boolean isCurrentUserHighestBidder() {
        // Null-checks `currentBid` because it stays unset when parsing threw before current_bid
        // was read.
        return currentBid != null && IGIManager.getInstance().userIsCurrentUser(currentBid.user);
    }

    public boolean isCurrentUserMaxBidder() {
        // With no max bid, `maxBidUserId` is "", so this is true only if `currentUserId()` also
        // returns an empty string.
        return maxBidUserId.equals(IGIManager.getInstance().currentUserId());
    }

    public boolean isPaymentFailed() {
        return status.equals("payment_failed");
    }

    public String myBidString() {
        // String.format uses the default locale, so the decimal separator can differ by device,
        // e.g. 105 gives "$105.00" in an English locale.
        return String.format("$%.2f", userBidValue);
    }

    public String priceTitleString() {

        String priceTitleString = "Price:";

        if (isOpen() || isPublished()) {
            if (auctionType == IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_SEALED_BID) {
                priceTitleString = "Minimum Bid:";
            } else {
                if (currentBid.ID == null) {
                    priceTitleString = "Starting Bid:";
                } else {
                    priceTitleString = "Current Bid:";
                }
            }
        }

        return priceTitleString;
    }

    public String priceString() {

        String priceString = "-";

        if (isOpen() || isPublished()) {
            priceString = String.format("$%.2f", currentBidAmount());
        }

        return priceString;
    }

    /**
     * Open items count toward `closesAt`; all others count toward `startAt`, which for a published
     * item is the countdown to opening.
     */
    public long timeLeft() {
        if (isOpen()) {
            return IGIUtils.timeInMilliSecBetweenDates(closesAt, new Date());
        } else {
            return IGIUtils.timeInMilliSecBetweenDates(startAt, new Date());
        }
    }

    public String timeLeftTitleString() {

        String titleString = "Time Remaining:";

        if (isPublished()) {
            titleString = "Starting in:";
        }

        return titleString;
    }

    public String timeLeftAsString() {

        String timeLeftAsString = "-";

        if (isOpen() || isPublished()) {

            long timeLeft = timeLeft();

            // A non-positive remainder means the deadline passed locally but the server has not
            // yet sent a new status, so "Waiting" is shown.
            if (timeLeft > 0) {
                timeLeftAsString = IGIUtils.hourAndMinutesStringFromInterval(timeLeft);
            } else {
                timeLeftAsString = "Waiting";
            }
        } else {

            // Closed items show the outcome: sold if the bid is marked won or meets the reserve,
            // otherwise the reserve was missed.
            if (currentBid.isWon()) {
                timeLeftAsString = "Sold";
            } else {
                timeLeftAsString = currentBidAmount() >= reservePrice ? "Sold" : "Min bid not reached";
            }
        }

        return timeLeftAsString;
    }

    public boolean shouldStartTimer() {
        return isOpen() || isPublished();
    }

    public String type() {

        String type = "Normal Auction";

        if (auctionType == IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_NORMAL) {
            type = "Normal Auction";
        } else if (auctionType == IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_SEALED_BID) {
            type = "Sealed Bid Auction";
        } else if (auctionType == IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_VOLUME_RSERVE) {
            type = "Volume Reserve Auction";
        } else if (auctionType == IGI_AUCTION_TYPE.IGI_AUCTION_TYPE_YANKEE) {
            type = "Yankee Auction";
        }

        return type;
    }

    /**
     * Exceptions are swallowed so that teardown never fails, even if the channel is in an
     * unexpected state.
     */
    public void unbindEventListening() {
        try {
            String eventNameToBind =  channelName + "_bid_placed";

            if (pusherChannel != null) {
                pusherChannel.unbind(eventNameToBind, pusherEventListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
