package quadatro.model;

import com.igotitinc.igilibraryv2.R;

import org.json.JSONObject;

/**
 * A giveaway item: no price and no live updates.
 */
public class IGIGiftItem extends IGIItem {

    public IGIGiftItem(JSONObject json) {
        super(json);
        itemTypeIcon = R.drawable.igi_giveaway;
        infoTitle = "Giveaway";
        infoMessage = "This item is given away free of charge.";
    }

    public String priceString() {
        return "Free";
    }
}
