/*
 * Holds an event's filter values, parsed from JSON, and builds the option lists for the filter and
 * sort dialogs. getFilterKeys makes one label per filter, and a tapped label is passed back to
 * getFilterKeyValues, which finds its filter by substring match. OfferType links each dialog label
 * to its API code and number, and SortKey links each sort label to its API value.
 */
package quadatro.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The filter options of an event (categories, players, teams) and the labels of the filter and
 * sort dialogs.
 */
public class IGIItemFilter {

    public enum FilterKey {
        REMOVE_FILTERS("Remove Filters"),
        ALL("All"),
        OFFER_TYPE("Offer Type"),
        CATEGORY("Category"),
        PLAYER("Player"),
        TEAM("Team");

        private final String key;

        FilterKey(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }

    public enum OfferType {
        /**
         * Each offer type carries its dialog label, its API code and a number from 1 to 5.
         */
        BID_ONLY("Bid", "bid_only", 1),
        BUY_ONLY("Buy Now", "buy_only", 2),
        AUCTION("Flash Auction", "auction", 3),
        RAFFLE("Raffle", "raffle", 4),
        DISCOUNT("Discount", "discount", 5);

        private final String key;
        private final String keyCodeApi;
        private final Integer id;

        OfferType(String key, String keyCodeApi, Integer id) {
            this.key = key;
            this.keyCodeApi = keyCodeApi;
            this.id = id;
        }

        public String getKey() {
            return key;
        }

        public String getKeyCodeApi() {
            return keyCodeApi;
        }

        public Integer getID() {
            return id;
        }

        /** The offer type shown under the given label, or null. */
        public static OfferType init(String key) {
            for (OfferType type : values()) {
                if (type.key.equals(key)) {
                    return type;
                }
            }
            return null;
        }
    }

    public enum SortKey {
        /**
         * Featured First is the only sort key whose API value is null.
         */
        FEATURED_FIRST("Featured First", null),
        ENDING_SOONEST("Ending Soonest", "closes_at_asc"),
        PRICE_LOW_TO_HIGH("Price: Low to High", "price_asc"),
        PRICE_HIGH_TO_LOW("Price: High to Low", "price_desc"),
        NEWEST("Newest", "created_at_desc");

        private final String key;
        private final String valueApi;

        SortKey(String key, String valueApi) {
            this.key = key;
            this.valueApi = valueApi;
        }

        public String getKey() {
            return key;
        }

        public String getValueApi() {
            return valueApi;
        }

        /**
         * Labels follow declaration order, so the dialog's index i maps to values()[i].
         */
        public static CharSequence[] getSortKeys() {
            CharSequence[] keys = new CharSequence[values().length];
            for (int i = 0; i < keys.length; i++) {
                keys[i] = values()[i].key;
            }
            return keys;
        }
    }

    public List<String> categories = new ArrayList<>();
    public List<String> players = new ArrayList<>();
    public List<String> teams = new ArrayList<>();

    public IGIItemFilter(JSONObject json) {
        // A missing or non-array field leaves that list empty.
        readList(json.optJSONArray("categories"), categories);
        readList(json.optJSONArray("players"), players);
        readList(json.optJSONArray("teams"), teams);
    }

    private static void readList(JSONArray array, List<String> into) {
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // optString turns a non-string entry into its text form.
                into.add(array.optString(i));
            }
        }
    }

    /**
     * "Remove Filters" then one label per filter, each with its current selection, e.g.
     * "Category (Jerseys)".
     */
    public CharSequence[] getFilterKeys(String offer, String category, String player, String team) {
        return new CharSequence[]{
                FilterKey.REMOVE_FILTERS.getKey(),
                label(FilterKey.OFFER_TYPE, offer),
                label(FilterKey.CATEGORY, category),
                label(FilterKey.PLAYER, player),
                label(FilterKey.TEAM, team)};
    }

    private static String label(FilterKey key, String selection) {
        // A null selection shows "All": label(CATEGORY, null) gives "Category (All)", and
        // label(CATEGORY, "Jerseys") gives "Category (Jerseys)".
        return key.getKey() + " (" + (selection == null ? FilterKey.ALL.getKey() : selection) + ")";
    }

    /**
     * "All" then the values of the filter whose label contains its key.
     */
    public CharSequence[] getFilterKeyValues(String filterKey) {
        List<String> values = new ArrayList<>();
        values.add(FilterKey.ALL.getKey());
        // The filter keys are tested in order, and the first one found in the label wins.
        // "Category (Jerseys)" gives "All" plus every category. "Remove Filters" or an unknown
        // label gives only "All".
        if (filterKey.contains(FilterKey.OFFER_TYPE.getKey())) {
            for (OfferType type : OfferType.values()) {
                values.add(type.getKey());
            }
        } else if (filterKey.contains(FilterKey.CATEGORY.getKey())) {
            values.addAll(categories);
        } else if (filterKey.contains(FilterKey.PLAYER.getKey())) {
            values.addAll(players);
        } else if (filterKey.contains(FilterKey.TEAM.getKey())) {
            values.addAll(teams);
        }
        return values.toArray(new CharSequence[0]);
    }
}
