/*
 * Holds one item the user has obtained, parsed from server JSON. It contains a nested event item
 * built as the subclass that matches its type string, the order status, pickup or shipping details
 * and a payment breakdown. Two inner holders keep the shipping and payment fields, with defaults
 * for missing keys, and most accessor methods read through them. The ownership flags feed the
 * availability check and a display label. Equality and hashing depend only on ID.
 */
package quadatro.model;

import android.content.Context;

import com.igotitinc.igilibraryv2.R;

import quadatro.support.IGIUtils;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 Model for an item requested by the user
 */
public class IGIRequestItem implements Serializable {

    /**
     * Address and shipment status from the "ship_to" object. An absent or null key keeps "" or
     * "N/A".
     */
    class ShipmentInfo implements Serializable{

        public String shipmentAddress = "";
        public String shipmentStatus = "N/A";


        public ShipmentInfo(JSONObject json){


            // A JSONException is only printed, leaving the remaining fields at their defaults.
            try {

                if (json.has("shipment_address") && !json.isNull("shipment_address")){
                    this.shipmentAddress = json.getString("shipment_address");
                }
                if (json.has("shipment_status") && !json.isNull("shipment_status")){
                    this.shipmentStatus = json.getString("shipment_status");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Payment breakdown from "total_payment_amount". Each amount stays 0.0 when its key is absent
     * or null.
     */
    class PaymentInfo implements Serializable{

        public double itemPrice = 0.0;
        public double shipmentCost = 0.0;
        public double taxAmount = 0.0;
        public double shipmentTaxAmount = 0.0;
        public double ccProcessingFee = 0.0;
        public double chargedAmount = 0.0;
        public double discount = 0.0;
        public double creditAmount = 0.0;



        public PaymentInfo(JSONObject json){


            try {

                if (json.has("item_price") && !json.isNull("item_price")){
                    this.itemPrice = json.getDouble("item_price");
                }
                if (json.has("shipment_cost") && !json.isNull("shipment_cost")){
                    this.shipmentCost = json.getDouble("shipment_cost");
                }
                if (json.has("tax_amount") && !json.isNull("tax_amount")){
                    this.taxAmount = json.getDouble("tax_amount");
                }
                // The shipment tax comes from the delivery_tax_amount key.
                if (json.has("delivery_tax_amount") && !json.isNull("delivery_tax_amount")){
                    this.shipmentTaxAmount = json.getDouble("delivery_tax_amount");
                }
                if (json.has("card_processing_fee") && !json.isNull("card_processing_fee")){
                    this.ccProcessingFee = json.getDouble("card_processing_fee");
                }
                if (json.has("charged_amount") && !json.isNull("charged_amount")){
                    this.chargedAmount = json.getDouble("charged_amount");
                }
                if (json.has("discount") && !json.isNull("discount")){
                    this.discount = json.getDouble("discount");
                }
                if (json.has("credit_amount") && !json.isNull("credit_amount")){
                    this.creditAmount = json.getDouble("credit_amount");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    public String ID;
    public Date createdAt;
    public IGIItem eventItem;
    public String status;
    public boolean pickupFromVenue;
    public String pickupInstructions;
    /**
     * Stays "N/A" unless selected_item_option has a non-null name.
     */
    public String selectedSizeOption = "N/A";
    /**
     * Null when the JSON lacks total_payment_amount. Every amount accessor below reads through
     * this field.
     */
    public PaymentInfo totalPaymentAmount;
    public String qrUrl = "";
    /**
     * Null when the JSON lacks ship_to. shipmentAddressString, shipmentStatus and the three status
     * checks read through this field.
     */
    public ShipmentInfo shipmentInfo;
    public double currentPrice = 0;
    public boolean claimed = false;
    public boolean resold = false;
    public boolean transferred = false;
    public boolean gifted = false;
    public String trackingNumber = "";
    public String trackingUrl = "";
    public boolean mysteryRevealed = false;

    public IGIRequestItem(JSONObject json){

        // These keys are required: id, created_at, event_item.short_event_item, item_type, status
        // and pickup_from_venue. A missing one throws, the catch prints it, and every field read
        // afterward keeps its initial value.
        try {
            this.ID = json.getString("id");

            this.createdAt = IGIUtils.dateFromTimeInterval(json.getLong("created_at"));

            JSONObject eventItemJson = json.getJSONObject("event_item").getJSONObject("short_event_item");
            // Marks the nested JSON as a request copy before any item class is built from it. This
            // changes the object inside the caller's json.
            eventItemJson.put("is_request_item", true);
            String itemType = eventItemJson.getString("item_type");

            // Type names come from string resources, so IGIManager's context must be set before
            // parsing.
            Context context = IGIManager.getInstance().context;

            // An item_type that matches none of the six resource strings leaves eventItem null.
            if (itemType.equals(context.getString(R.string.ItemTypeBidOnly))) {
                this.eventItem = new IGIBidItem(eventItemJson);
            } else if (itemType.equals(context.getString(R.string.ItemTypeBuyOnly))) {
                this.eventItem = new IGIBuyItem(eventItemJson);
            } else if (itemType.equals(context.getString(R.string.ItemTypeRaffle))) {
                this.eventItem = new IGIRaffleItem(eventItemJson);
            } else if (itemType.equals(context.getString(R.string.ItemTypeAuction))) {
                this.eventItem = new IGIAuctionItem(eventItemJson);
            }
            else if (itemType.equals(context.getString(R.string.ItemTypeDiscount))) {
                this.eventItem = new IGIDiscountItem(eventItemJson);
            }
            else if (itemType.equals(context.getString(R.string.ItemTypeGift))) {
                this.eventItem = new IGIGiftItem(eventItemJson);
            }

            this.status = json.getString("status");
            this.pickupFromVenue = json.getBoolean("pickup_from_venue");

            // Instructions are read only for venue pickup; otherwise pickupInstructions stays
            // null.
            if (this.pickupFromVenue && json.has("pick_location") && !json.isNull("pick_location")){
                JSONObject pickupLocation = json.getJSONObject("pick_location");
                if (pickupLocation.has("instructions") && !pickupLocation.isNull("instructions")){
                    this.pickupInstructions = pickupLocation.getString("instructions");
                }
            }

            if (json.has("total_payment_amount") && !json.isNull("total_payment_amount")){
                this.totalPaymentAmount = new PaymentInfo(json.getJSONObject("total_payment_amount"));
            }

            if (json.has("ship_to") && !json.isNull("ship_to")){
                this.shipmentInfo = new ShipmentInfo(json.getJSONObject("ship_to"));
            }

            if (json.has("selected_item_option") && !json.isNull("selected_item_option")){
                JSONObject selectedOption = json.getJSONObject("selected_item_option");
                if (selectedOption.has("name") && !selectedOption.isNull("name")){
                    this.selectedSizeOption = selectedOption.getString("name");
                }
            }

            if (json.has("qr_url") && !json.isNull("qr_url")){
                this.qrUrl = json.getString("qr_url");
            }

            if (json.has("tracking_number") && !json.isNull("tracking_number")){
                this.trackingNumber = json.getString("tracking_number");
            }

            if (json.has("tracking_url") && !json.isNull("tracking_url")){
                this.trackingUrl = json.getString("tracking_url");
            }

            if (json.has("current_price") && !json.isNull("current_price")){
                this.currentPrice = json.getDouble("current_price");
            }

            if (json.has("is_claimed") && !json.isNull("is_claimed")){
                this.claimed = json.getBoolean("is_claimed");
            }

            if (json.has("resold") && !json.isNull("resold")){
                this.resold = json.getBoolean("resold");
            }

            if (json.has("transferred") && !json.isNull("transferred")){
                this.transferred = json.getBoolean("transferred");
            }

            if (json.has("gifted") && !json.isNull("gifted")){
                this.gifted = json.getBoolean("gifted");
            }

            if (json.has("mystery_revealed") && !json.isNull("mystery_revealed")) {
                this.mysteryRevealed = json.getBoolean("mystery_revealed");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    public boolean isPending(){
        return this.status.equals("pending");
    }

    public boolean isPaymentFailed(){
        return this.status.equals("payment_failed");
    }

    /**
     * Adds only the item price and the shipment cost; tax, fees, discount and credit are not
     * included. For example, 20.00 + 5.00 = 25.00.
     */
    public double totalAmountPaid(){
        return itemPrice() + shipmentCost() ;
    }

    public double itemPrice(){
        return this.totalPaymentAmount.itemPrice;
    }

    public double shipmentCost(){
        return this.totalPaymentAmount.shipmentCost;
    }

    public double taxAmount(){
        return this.totalPaymentAmount.taxAmount;
    }
    public double shipmentTaxAmount(){
        return this.totalPaymentAmount.shipmentTaxAmount;
    }
    public double chargedAmount(){ return this.totalPaymentAmount.chargedAmount; }
    public double creditAmount(){ return this.totalPaymentAmount.creditAmount; }
    public double ccProcessingFee(){ return this.totalPaymentAmount.ccProcessingFee; }

    public String shipmentAddressString(){
        return  this.shipmentInfo.shipmentAddress;
    }

    public String shipmentStatus(){
        return this.shipmentInfo.shipmentStatus;
    }

    public String selectedSizeOptionTitle(){
        return this.selectedSizeOption;
    }

    public String trackingNumber(){
        // A null or empty tracking number is shown as "-".
        if (this.trackingNumber == null || this.trackingNumber.isEmpty()){ return "-"; }
        return this.trackingNumber;
    }

    public String trackingUrl(){
        // Null is turned into "", so callers get a non-null string.
        if (this.trackingUrl == null || this.trackingUrl.isEmpty()){ return "";}
        return this.trackingUrl; }

    public double discount(){ return this.totalPaymentAmount.discount; }

    public boolean isAvailable() {
        // A claimed item still counts as available. Only a transfer, gift or resale makes it
        // unavailable.
        return !transferred && !gifted && !resold;
    }


    public String label() {

        // The check order sets priority: an item both claimed and resold is labelled "UTILITY
        // CLAIMED". With no flag set, the label is "".
        if (this.claimed) {
            return "UTILITY CLAIMED";
        }

        if (this.transferred) {
            return "TRANSFERRED";
        }
        if (this.gifted) {
            return "GIFTED";
        }
        if (this.resold) {
            return "SOLD";
        }

        return "";
        
    }

    public boolean isMysteryPending(){
        // All three checks compare against the status string from ship_to, which is "N/A" when
        // ship_to lacked one.
        return this.shipmentStatus().equals("mystery_pending");
    }

    public boolean isPurchasePending(){
        return this.shipmentStatus().equals("pending");
    }

    public boolean isRedeemedForCredit(){
        return this.shipmentStatus().equals("redeem_for_credit");
    }

    @Override
    public boolean equals(Object other) {
        // Two items with the same ID are equal. An item with a null ID equals only itself, and
        // hashCode gives it 0, which matches this rule.
        if(this == other)
            return true;
        if(other instanceof IGIRequestItem)
        {
            IGIRequestItem otherRequestItem = (IGIRequestItem) other;
            if(this.ID != null && this.ID.equals(otherRequestItem.ID))
                return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.ID == null ? 0 : this.ID.hashCode();
    }
}
