/*
 * Giveaway (raffle) item that extends the base item with an entry price, start and close dates,
 * offer packages, two flags and a winner list, all read from JSON. It subscribes to a pusher
 * channel only when it is not a request copy and is open or published. Each "_raffle_placed" event
 * updates the status and the winner id, then sends a local "NewRafflePlaced" broadcast. The timer
 * methods count toward the close date while the item is open and toward the start date otherwise.
 * unbindEventListening removes the listener under the same event name it was bound with.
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
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 Model for a raffle item
 */
public class IGIRaffleItem extends IGIItem implements Serializable{

    // Includes the current price of the give away entry
    public double price;

    // Includes the starting date of entries for this give away
    public Date startAt;

    // Includes the closing date for entries into this give away
    public Date closesAt;

    // Number of user who have joined the event
    public int joinedRafflesCount;

    // Includes the discounted offers
    public JSONArray packageOptions;

    /**
     * Neither constructor sets this field, so it starts null.
     */
    public JSONObject selectedOffer;

    /**
     * Both flags are set to false in each constructor and change only when the JSON carries a
     * non-null value.
     */
    public Boolean referralCodeMandatory;
    public Boolean shippingAndCCDisabled;

    /**
     * The JSON constructor creates this list empty before reading "winners". The no-argument
     * constructor leaves it null.
     */
    public List<String> winners;
    public int quantity = 1;
    /**
     * Stays empty until a pusher event carries raffle.user.id, then holds that id.
     */
    public String winnerUserId;


    public IGIRaffleItem(){
        packageOptions = new JSONArray();
        referralCodeMandatory = shippingAndCCDisabled = false;
    }

    public IGIRaffleItem(JSONObject json) {
        // The parent constructor runs first. Defaults are set before the try, so a JSONException
        // still leaves packageOptions non-null and both flags false.
        super(json);
        packageOptions = new JSONArray();
        referralCodeMandatory = shippingAndCCDisabled = false;
        // Any JSONException jumps to the catch. Fields after the failing key keep their defaults,
        // winners may stay null, and the pusher subscription and info texts are skipped.
        try {
            

            if (json.has("start_at") && !json.isNull("start_at")){
                this.startAt = IGIUtils.dateFromTimeInterval(json.getLong("start_at"));
            }
            if (json.has("price") && !json.isNull("price")){
                this.price = json.getDouble("price");
            }

            if (json.has("start_at") && !json.isNull("start_at")){
                this.startAt = IGIUtils.dateFromTimeInterval(json.getLong("start_at"));
            }

            if (json.has("discounted_offers") && !json.isNull("discounted_offers")){
                this.packageOptions = json.getJSONArray("discounted_offers");
            }

            if (json.has("closes_at") && !json.isNull("closes_at")){
                this.closesAt = IGIUtils.dateFromTimeInterval(json.getLong("closes_at"));
            }

            if (json.has("channel_name") && !json.isNull("channel_name")){
                this.channelName = json.getString("channel_name");
            }

            if (json.has("raffle_joined_count") && !json.isNull("raffle_joined_count")){
                this.joinedRafflesCount = json.getInt("raffle_joined_count");
            }

            if (json.has("referral_code_mandatory") && !json.isNull("referral_code_mandatory")){
                this.referralCodeMandatory = json.getBoolean("referral_code_mandatory");
            }

            if (json.has("disable_shipping") && !json.isNull("disable_shipping")){
                this.shippingAndCCDisabled = json.getBoolean("disable_shipping");
            }

            this.winners = new ArrayList<>();
            if (json.has("winners") && !json.isNull("winners")){

                JSONArray winners = json.getJSONArray("winners");
                for (int i = 0; i < winners.length(); i++) {
                    this.winners.add(winners.getString(i));
                }
            }

            quantity = 1;
            winnerUserId = "";


            // This must stay after channel_name is read, because initializePusher returns early
            // when channelName is null. Request copies never subscribe.
            if (!isRequestItem && (isOpen() || isPublished())){
                initializePusher();
            }

            this.itemTypeIcon = R.drawable.igi_giveaway;
            this.infoTitle = "Giveaway";
            this.infoMessage = "This item is offered as a Free Giveaway promotion. " +
                    "One entry per eligible user. " +
                    "Winner(s) will be selected at random from all eligible entries at the conclusion of the giveaway contest. " +
                    "NO PURCHASE NECESSARY.";
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void initializePusher() {
        // Without a channel there is nothing to bind, so no listener is created.
        if (channelName == null){ return; }

        pusherEventListener = new SubscriptionEventListener() {
            @Override
            public void onEvent(PusherEvent event) {
                System.out.println("Received event with data: " + event.getData());
                try {
                    // The payload's "data" object carries item_status and, once a winner is drawn,
                    // a raffle.user block.
                    JSONObject raffleJson = new JSONObject(event.getData()).getJSONObject("data");
                    if (raffleJson.has("raffle") && raffleJson.getJSONObject("raffle").has("user")){
                        //This is where we catch the winner of the raffle;
                        winnerUserId = raffleJson.getJSONObject("raffle").getJSONObject("user").getString("id");
                    }

                    // A missing item_status throws here, which skips the broadcast. A winner id
                    // read just above is still kept.
                    status = raffleJson.getString("item_status");

                    broadCastRaffleItemUpdate();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        pusherChannel = IGIPusherManager.getInstance().subscribeToChannel(channelName);
        // For example, channel "item_7" binds to "item_7_raffle_placed". unbindEventListening
        // rebuilds this same name.
        String eventName = channelName + "_raffle_placed";
        this.pusherChannel.bind(eventName, pusherEventListener);
    }

    private void broadCastRaffleItemUpdate() {
        // Receivers tell items apart by the raffle_item_id extra. IGIManager's context must be set
        // before this call.
        Intent intent = new Intent("NewRafflePlaced");
        intent.putExtra("raffle_item_id", this.ID);
        LocalBroadcastManager.getInstance(IGIManager.getInstance().context).sendBroadcast(intent);
    }

    @Override
    public String priceTitleString() {
        return "Giveaway Entry";
    }

    @Override
    public String priceString() {
        // Formats two decimals after a dollar sign; for example, a price of 2.5 gives "$2.50".
        return String.format("$%.2f",this.price);
    }

    @Override
    public long timeLeft() {
        // An open raffle counts down to closing. Any other status counts toward startAt.
        if (isOpen()){
            return IGIUtils.timeInMilliSecBetweenDates(this.closesAt, new Date());
        }
        return IGIUtils.timeInMilliSecBetweenDates(this.startAt, new Date());
    }

    @Override
    public String timeLeftTitleString() {
        // A published item has not started yet, so its countdown is labelled as time until the
        // start.
        if (isPublished()){
            return "Starting in:";
        }
        return "Time Remaining:";
    }

    @Override
    public String timeLeftAsString() {
        if (isOpen() || isPublished()){
            long time = timeLeft();
            // Zero or a negative value means the target date has passed while the status has not
            // changed yet; this shows as "Waiting".
            if (time > 0){
                return IGIUtils.hourAndMinutesStringFromInterval(time);
            }
            return "Waiting";
        }
        return "Expired";
    }

    @Override
    public boolean shouldStartTimer() {
        // Uses the same condition that decides pusher subscription in the constructor.
        return isOpen() || isPublished();
    }

    public boolean isPaymentFailed(){
        return this.status.equals("payment_failed");
    }

    public boolean hasOffers(){
        return this.packageOptions.length() > 0;
    }


    @Override
    public void unbindEventListening() {
        try {
            // This name must match the one built in initializePusher, or unbind removes nothing.
            // Exceptions are only printed.
            String eventName = channelName + "_raffle_placed";
            if (this.pusherChannel != null) {
                this.pusherChannel.unbind(eventName, pusherEventListener);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public boolean isSold(){
        // A null status counts as not sold.
        return this.status != null && this.status.equals("sold");
    }
}
