/*
 * Models a claimable discount parsed from server JSON, with either a percentage or a fixed amount
 * off. The constructor reads the start time, the type, the value and the channel name, and sets
 * the info texts; it subscribes to no live updates. The display methods format the discount and
 * count down to `closesAt` while open, or to `startAt` otherwise.
 */
package quadatro.model;

import com.igotitinc.igilibraryv2.R;

import quadatro.support.IGIUtils;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;

public class IGIDiscountItem extends IGIItem implements Serializable {

    public enum IGI_DISCOUNT_TYPE {
        IGI_DISCOUNT_TYPE_PERCENTAGE,
        IGI_DISCOUNT_TYPE_FIXED_VALUE
    }

    public IGI_DISCOUNT_TYPE discountType;
    public double discountValue;
    public Date startAt;

    public IGIDiscountItem() {}

    public IGIDiscountItem(JSONObject discountItemObject) {
        super(discountItemObject);
        try {

            if (discountItemObject.has("start_at") && !discountItemObject.isNull("start_at")) {
                long startAtTimeStamp = discountItemObject.getLong("start_at");
                // The server sends seconds, so multiplying by 1000 gives the milliseconds Date
                // expects; without start_at the item counts as starting now.
                startAt = new Date(startAtTimeStamp * 1000);
            } else {
                startAt = new Date();
            }

            if (discountItemObject.has("discount_type") && !discountItemObject.isNull("discount_type")) {
                String discountTypeString = discountItemObject.getString("discount_type");
                // Only the exact string "Percentage" selects percentage mode; any other value is
                // treated as a fixed amount.
                if (discountTypeString.equals("Percentage")) {
                    discountType = IGI_DISCOUNT_TYPE.IGI_DISCOUNT_TYPE_PERCENTAGE;
                } else {
                    discountType = IGI_DISCOUNT_TYPE.IGI_DISCOUNT_TYPE_FIXED_VALUE;
                }
            }

            if (discountItemObject.has("discount_percentage") && !discountItemObject.isNull("discount_percentage")) {
                // The same key supplies the value for both types, so a fixed discount's amount
                // also arrives as "discount_percentage".
                discountValue = discountItemObject.getDouble("discount_percentage");
            }

            if (discountItemObject.has("channel_name") && !discountItemObject.isNull("channel_name")) {
                channelName = discountItemObject.getString("channel_name");
            }

            itemTypeIcon = R.drawable.igi_discount;
            infoTitle = "Discount";
            infoMessage = "Claim to get a discount automatically applied to next purchase.";

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public String priceTitleString() {
        return "Claim Discount";
    }

    public String priceString() {

        String price = "-";

        if (discountType == IGI_DISCOUNT_TYPE.IGI_DISCOUNT_TYPE_PERCENTAGE) {
            // A value of 15 renders as "15.00% OFF" for percentages and "$15.00 OFF" for fixed
            // values; "%%" prints a literal percent sign.
            price = String.format("%.2f%% OFF", discountValue);
        } else {
            price = String.format("$%.2f OFF", discountValue);
        }

        return price;
    }

    public long timeLeft() {
        if (isOpen()) {
            return IGIUtils.timeInMilliSecBetweenDates(closesAt, new Date());
        } else {
            return IGIUtils.timeInMilliSecBetweenDates(startAt, new Date());
        }
    }

    public String timeLeftTitleString() {

        String titleString = "Time Remaining:";

        return titleString;
    }

    /**
     * Unlike the bid item, there is no status check here: any non-positive remainder shows
     * "Closed", including before the start for unpublished items.
     */
    public String timeLeftAsString() {

        String timeLeftAs = "-";

        long timeLeft = timeLeft();

        if (timeLeft > 0) {
            timeLeftAs = IGIUtils.hourAndMinutesStringFromInterval(timeLeft);
        } else {
            timeLeftAs = "Closed";
        }

        return timeLeftAs;
    }

    public boolean shouldStartTimer(){
        return isOpen() || isPublished();
    }

    /**
     * Discounts are applied to a later purchase, so pickup options are hidden unconditionally.
     */
    public boolean shouldHidePickupOptions(){
        return true;
    }
}
