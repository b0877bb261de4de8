/*
 * Runs as a process-wide singleton that keeps the API key, base URL, logged-in user and push
 * token, and builds every REST call through request, which adds the key and bearer token, sends
 * the call asynchronously with OkHttp and hands the result to the caller's IGIManagerCallback on
 * the main thread. Each public network method supplies a path, optional query pairs, an optional
 * body and, for most, a JsonHandler that turns the success JSON into model objects. initialize
 * must run first, because request parses baseUrl and itemFromJSON reads the stored context. Push
 * data and deep-link extras become notifications and list or detail fragments, and the tab
 * fragments are built on each call.
 */
package quadatro.model;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;

import com.igotitinc.igilibraryv2.R;

import quadatro.fragments.IGIBaseDetailViewFragment;
import quadatro.fragments.IGIEventsFragment;
import quadatro.fragments.IGIFragmentActionCallback;
import quadatro.fragments.IGIItemsExploreFragment;
import quadatro.fragments.IGIManagerCallback;
import quadatro.fragments.IGIMyItemsFragment;
import quadatro.fragments.IGIWebViewFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry point of the library: setup and login against the marketplace REST API, the list calls
 * the fragments make, push and deep-link payloads, and the fragments of the five home tabs.
 */
public class IGIManager {

    /**
     * Held in privacyStatus and changed through the setter or the public field; no request in this
     * class sends it.
     */
    public enum IGI_PRIVACY_STATUS {
        IGI_PRIVACY_STATUS_OPT_IN,
        IGI_PRIVACY_STATUS_OPT_OUT
    }

    /**
     * Passed as initialize's mode; only MODE_SANDBOX is compared, so any other value, including
     * MODE_PRODUCTION or null, selects the production URL format.
     */
    public static final String MODE_PRODUCTION = "QUADATRO_PRODUCTION_MODE";
    public static final String MODE_SANDBOX = "QUADATRO_SANDBOX_MODE";

    /** Key of push data and deep-link extras that marks them as IGI payloads. */
    public static final String PAYLOAD_TYPE = "igi_type";
    /**
     * Set to deep_link in extras that came from a deep link; isIGIDeepLinkPayload checks it so
     * getFragmentForPushPayload can leave those to the deep-link path.
     */
    public static final String PAYLOAD_SOURCE = "igi_source";
    /** Action of a push notification's tap, and the channel it is posted on (the app's push channel). */
    public static final String NOTIFICATION_OPENED = "com.igotitinc.igilibraryv2.NOTIFICATION_OPENED";
    private static final String CHANNEL = "default";

    /**
     * Created lazily by getInstance; all the state below lives on this one object for the life of
     * the process.
     */
    private static IGIManager instance;

    /**
     * Application context stored by initialize; while it is null, handleRemoteMessage does nothing
     * and itemFromJSON cannot resolve the item type strings.
     */
    public Context context;
    /**
     * Set by a successful login; its authToken becomes the Authorization header of later calls,
     * and while it is null setDeviceToken only stores the token.
     */
    public IGIUser currentUser;
    /**
     * Starts true and keeps its value when the settings response has no show_ads key.
     */
    public boolean showAds = true;
    public IGIAnalyticsListener analyticsListener;
    public IGI_PRIVACY_STATUS privacyStatus = IGI_PRIVACY_STATUS.IGI_PRIVACY_STATUS_OPT_IN;

    /** Base URL of the REST API; initialize builds it from the mode and the sub-domain unless it is set before. */
    public String baseUrl;
    public String apiKey;
    /**
     * Last token passed to setDeviceToken; login sends it, so a token that arrives before login is
     * still registered. When it is null, JSONObject.put removes the key, so the login body has no
     * device_token.
     */
    public String deviceToken;

    /**
     * One client is shared by every call, so connections and its thread pool are reused.
     */
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper so deliver runs callbacks on the UI thread, although OkHttp answers
     * on its own threads.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    /**
     * Synchronized so two threads calling it at the same moment cannot create two managers.
     */
    public static synchronized IGIManager getInstance() {
        if (instance == null) {
            instance = new IGIManager();
        }
        return instance;
    }

    public IGI_PRIVACY_STATUS getPrivacyStatus() {
        return privacyStatus;
    }

    public void setPrivacyStatus(IGI_PRIVACY_STATUS privacyStatus) {
        this.privacyStatus = privacyStatus;
    }

    // Setup, login and push

    /**
     * Keeps the key and context, and reads the SDK settings (ads shown or not) from the server.
     * The callback gets true, or the error.
     */
    public void initialize(String apiKey, String mode, String subDomain, Context context, final IGIManagerCallback callback) {
        this.apiKey = apiKey;
        // The application context is kept so the long-lived singleton holds no Activity.
        this.context = context.getApplicationContext();
        // Picks the URL format resource for the mode; the sub-domain is filled into that format.
        int urlFormat = MODE_SANDBOX.equals(mode) ? R.string.igi_api_url_sandbox : R.string.igi_api_url_production;
        // A baseUrl set beforehand, or by an earlier initialize, is kept, so a second call with
        // another mode or sub-domain does not change it.
        if (baseUrl == null) {
            baseUrl = this.context.getString(urlFormat, subDomain);
        }
        // The settings call uses the key just stored; no bearer token is sent unless a user
        // already logged in.
        request("GET", "sdk/settings", null, null, new JsonHandler() {
            @Override
            public Object parse(JSONObject json) {
                // On success the callback gets Boolean true.
                showAds = json.optBoolean("show_ads", showAds);
                return true;
            }
        }, callback);
    }

    /** Logs in with the ticketing id; currentUser is set when the server accepts it. */
    public void loginWithTickerMaster(String ticketingId, String accessToken, final IGIManagerCallback callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("ticketing_id", ticketingId);
            body.put("access_token", accessToken);
            body.put("device_token", deviceToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // currentUser is replaced only on a 2xx answer that holds a user object; a missing user
        // key raises JSONException, which request reports as the error, and the previous user
        // stays.
        request("POST", "users/ticketing_login", null, body, new JsonHandler() {
            @Override
            public Object parse(JSONObject json) throws JSONException {
                currentUser = new IGIUser(json.getJSONObject("user"));
                return currentUser;
            }
        }, callback);
    }

    /** Keeps the push token and registers it for the logged-in user. */
    public void setDeviceToken(String token) {
        // The token is stored even when it can't be sent yet, so a later login includes it.
        deviceToken = token;
        // Without a base URL the request could not be built, and without a user there is no
        // account to attach the token to; in both cases the method returns after storing it.
        if (baseUrl == null || currentUser == null) {
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("device_token", token);
            body.put("platform", "android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // With no handler and no callback, deliver drops the result, so a failed upload goes
        // unnoticed.
        request("POST", "users/device_token", null, body, null, null);
    }

    /**
     * Static so a messaging service can filter messages before the manager is initialized; only
     * the presence of igi_type counts, not its value.
     */
    public static boolean shouldHandleRemoteMessage(Map<String, String> data) {
        return data != null && data.containsKey(PAYLOAD_TYPE);
    }

    /**
     * Posts a notification (the payload's title and message); its tap sends the payload to the app's activity that
     * answers NOTIFICATION_OPENED, which opens the marketplace on the pushed event or item.
     */
    public void handleRemoteMessage(Map<String, String> data) {
        // Needs the context for the notification service and the intent's package, so nothing
        // happens before initialize.
        if (context == null || !shouldHandleRemoteMessage(data)) {
            return;
        }
        // setPackage limits the NOTIFICATION_OPENED intent to this app, so an activity of another
        // app with the same action does not receive the payload.
        Intent intent = new Intent(NOTIFICATION_OPENED).setPackage(context.getPackageName());
        // Every data entry becomes a string extra, so getFragmentForPushPayload later reads
        // igi_type, event_id or item_id from the opened activity's extras.
        for (Map.Entry<String, String> entry : data.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel whose id already exists keeps the existing channel's importance, so
        // this call can run on every message.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_HIGH));
        // The payload's hash is both the notification id and the PendingIntent request code: an
        // identical payload replaces the earlier notification, and FLAG_UPDATE_CURRENT refreshes
        // the extras of a matching PendingIntent.
        int id = data.hashCode();
        manager.notify(id, new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(data.get("title"))
                .setContentText(data.get("message"))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build());
    }

    // Payloads

    public boolean isIGIPayload(Bundle extras) {
        return extras != null && extras.getString(PAYLOAD_TYPE) != null;
    }

    public boolean isIGIDeepLinkPayload(Bundle extras) {
        // A deep link is an IGI payload whose igi_source is deep_link; any other source, or none,
        // counts as a push.
        return isIGIPayload(extras) && "deep_link".equals(extras.getString(PAYLOAD_SOURCE));
    }

    /**
     * "event" opens the event's items; "item" opens the item's detail. Deep links are left to
     * getFragmentForDeepLinkPayload.
     */
    public Fragment getFragmentForPushPayload(Bundle extras) {
        // Returns null for deep-link extras so the caller routes them through
        // getFragmentForDeepLinkPayload; both paths then share fragmentForPayload.
        if (isIGIDeepLinkPayload(extras)) {
            return null;
        }
        return fragmentForPayload(extras);
    }

    public Fragment getFragmentForDeepLinkPayload(Bundle extras) {
        return fragmentForPayload(extras);
    }

    private Fragment fragmentForPayload(Bundle extras) {
        // A null bundle gives a null type, which matches neither branch, so the later reads of
        // extras never run on null.
        String type = extras == null ? null : extras.getString(PAYLOAD_TYPE);
        // An event payload without event_id, or an item payload without item_id, falls through and
        // returns null.
        if ("event".equals(type) && extras.getString("event_id") != null) {
            IGIItemsExploreFragment fragment = new IGIItemsExploreFragment();
            Bundle args = new Bundle();
            args.putString("EVENT_ID", extras.getString("event_id"));
            // channel_name and event_name are optional; a missing one is stored as a null
            // argument.
            args.putString("CHANNEL_NAME", extras.getString("channel_name"));
            args.putString("EVENT_NAME", extras.getString("event_name"));
            fragment.setArguments(args);
            return fragment;
        } else if ("item".equals(type) && extras.getString("item_id") != null) {
            return IGIBaseDetailViewFragment.newInstance(extras.getString("item_id"));
        }
        return null;
    }

    // Fragments

    public Fragment getEventsFragment() {
        return new IGIEventsFragment();
    }

    /**
     * Builds the same list as getAccountHistoryFragment, but opened on the sales option.
     */
    public Fragment getCurrentActivityFragment() {
        IGIMyItemsFragment fragment = myItemsFragment();
        fragment.selectedOption = IGIMyItemsFragment.MY_ITEMS.MY_ITEMS_SALES;
        return fragment;
    }

    public Fragment getAccountHistoryFragment() {
        return myItemsFragment();
    }

    public Fragment getSettingsFragment() {
        // The path is appended to baseUrl as plain text, so the page URL depends on how baseUrl
        // ends.
        return IGIWebViewFragment.newInstance(baseUrl + "settings", "Settings");
    }

    public Fragment getMoreFragment() {
        return IGIWebViewFragment.newInstance(baseUrl + "more", "More");
    }

    /** A tapped request item opens the detail of its event item over the list. */
    private IGIMyItemsFragment myItemsFragment() {
        // The one-element array lets the callback reach the fragment, which does not exist yet
        // when the callback is created; a captured local would have to be final and already
        // assigned.
        final IGIMyItemsFragment[] fragment = new IGIMyItemsFragment[1];
        fragment[0] = new IGIMyItemsFragment(new IGIFragmentActionCallback() {
            @Override
            public void clickAction(IGIRequestItem item, String source) {
                // Request items without an event item are ignored, and the isAdded check keeps a
                // detached fragment from using its fragment manager.
                if (item.eventItem != null && fragment[0].isAdded()) {
                    // add rather than replace keeps the list underneath in the list's
                    // fragmentContainer, and the back-stack entry lets Back remove the detail and
                    // show the list again.
                    fragment[0].getParentFragmentManager().beginTransaction()
                            .add(fragment[0].fragmentContainer.getId(), IGIBaseDetailViewFragment.newInstance(item.eventItem))
                            .addToBackStack("DetailFragment")
                            .commit();
                }
            }
        });
        return fragment[0];
    }

    /**
     * This getter and the five after it build the same detail fragment from the item as given.
     */
    public IGIBaseDetailViewFragment getBidItemDetailFragmentForItem(IGIItem item) {
        return IGIBaseDetailViewFragment.newInstance(item);
    }

    public IGIBaseDetailViewFragment getBuyItemDetailFragmentForItem(IGIItem item) {
        return IGIBaseDetailViewFragment.newInstance(item);
    }

    public IGIBaseDetailViewFragment getAuctionItemDetailFragmentForItem(IGIItem item) {
        return IGIBaseDetailViewFragment.newInstance(item);
    }

    public IGIBaseDetailViewFragment getRaffleItemDetailFragmentForItem(IGIItem item) {
        return IGIBaseDetailViewFragment.newInstance(item);
    }

    public IGIBaseDetailViewFragment getDiscountItemDetailFragmentForItem(IGIItem item) {
        return IGIBaseDetailViewFragment.newInstance(item);
    }

    public IGIBaseDetailViewFragment getGiftItemDetailFragmentForItem(IGIItem item) {
        return IGIBaseDetailViewFragment.newInstance(item);
    }

    // Network

    /** The response is a list: the items of the page, then an IGIPagination. */
    public void getItemsByFilter(Integer offerId, String offer, String category, String player, String team,
                                 String sort, String eventId, int page, int perPage, IGIManagerCallback callback) {
        // The query is a flat list of name and value pairs; addQuery skips null values, so absent
        // filters stay out of the URL. For example, offerId 7 with no other filters, page 2 and
        // perPage 20 gives offer_id=7&page=2&per_page=20.
        ArrayList<String> query = new ArrayList<>();
        addQuery(query, "offer_id", offerId == null ? null : String.valueOf(offerId));
        addQuery(query, "offer", offer);
        addQuery(query, "category", category);
        addQuery(query, "player", player);
        addQuery(query, "team", team);
        addQuery(query, "sort", sort);
        // page and per_page are ints, so both are always in the query.
        addQuery(query, "page", String.valueOf(page));
        addQuery(query, "per_page", String.valueOf(perPage));
        // On success the response is pagedList's two-element list: the event items built by
        // itemFromJSON, then the pagination or null.
        request("GET", "events/" + eventId + "/items", query, null, new JsonHandler() {
            @Override
            public Object parse(JSONObject json) throws JSONException {
                return pagedList(json, false);
            }
        }, callback);
    }

    /** The response is the JSONArray of the marketplace's events (id, name, channel_name). */
    public void getEvents(IGIManagerCallback callback) {
        request("GET", "events", null, null, new JsonHandler() {
            @Override
            public Object parse(JSONObject json) throws JSONException {
                return json.getJSONArray("events");
            }
        }, callback);
    }

    /** The response is an IGIItemFilter. */
    public void loadFilters(String eventId, IGIManagerCallback callback) {
        request("GET", "events/" + eventId + "/filters", null, null, new JsonHandler() {
            @Override
            public Object parse(JSONObject json) {
                return new IGIItemFilter(json);
            }
        }, callback);
    }

    /** The response is an ArrayList of IGIAdvertisement. */
    public void getAds(IGIManagerCallback callback) {
        request("GET", "advertisements", null, null, new JsonHandler() {
            @Override
            public Object parse(JSONObject json) throws JSONException {
                ArrayList<IGIAdvertisement> ads = new ArrayList<>();
                // getJSONArray throws when advertisements is absent, so such a response arrives as
                // an error, not as an empty list.
                JSONArray array = json.getJSONArray("advertisements");
                for (int i = 0; i < array.length(); i++) {
                    ads.add(new IGIAdvertisement(array.getJSONObject(i)));
                }
                return ads;
            }
        }, callback);
    }

    public void updateWatchCount(String itemId, IGIManagerCallback callback) {
        // An empty JSON body is sent because OkHttp refuses a POST without a body; with no
        // handler, the callback gets the raw response JSON.
        request("POST", "items/" + itemId + "/watch", null, new JSONObject(), null, callback);
    }

    /** The response is a list: the user's request items of the page, then an IGIPagination. */
    public void getAllMyItems(int page, int perPage, IGIManagerCallback callback) {
        ArrayList<String> query = new ArrayList<>();
        addQuery(query, "page", String.valueOf(page));
        addQuery(query, "per_page", String.valueOf(perPage));
        request("GET", "users/items", query, null, new JsonHandler() {
            @Override
            public Object parse(JSONObject json) throws JSONException {
                // true wraps every entry in IGIRequestItem instead of choosing a model by
                // item_type.
                return pagedList(json, true);
            }
        }, callback);
    }

    /** The response is an ArrayList of IGIRequestItem. */
    public void getMySales(IGIManagerCallback callback) {
        request("GET", "users/sales", null, null, new JsonHandler() {
            @Override
            public Object parse(JSONObject json) throws JSONException {
                ArrayList<IGIRequestItem> items = new ArrayList<>();
                JSONArray array = json.getJSONArray("items");
                for (int i = 0; i < array.length(); i++) {
                    items.add(new IGIRequestItem(array.getJSONObject(i)));
                }
                return items;
            }
        }, callback);
    }

    /** Places a bid; the new high bid reaches the item over its channel. */
    public void placeBid(String itemId, double amount, IGIManagerCallback callback) {
        JSONObject body = new JSONObject();
        try {
            // JSONObject.put rejects NaN and infinite doubles with JSONException; the exception is
            // printed and the bid is sent without a price.
            body.put("price", amount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request("POST", "items/" + itemId + "/bids", null, body, new JsonHandler() {
            @Override
            public Object parse(JSONObject json) throws JSONException {
                return new IGIBid(json.getJSONObject("bid"));
            }
        }, callback);
    }

    /**
     * Buys the item through the marketplace's payment service; the response is the purchase, or
     * the error (unpaid when the payment is not made).
     */
    public void buyItem(String itemId, int quantity, IGIManagerCallback callback) {
        // No handler, so the callback gets the raw success JSON.
        post("items/" + itemId + "/purchase", "quantity", quantity, callback);
    }

    /** Enters the user into the raffle; the response is the raffle's new entry count. */
    public void enterRaffle(String itemId, int quantity, IGIManagerCallback callback) {
        post("items/" + itemId + "/raffle_entries", "quantity", quantity, new JsonHandler() {
            @Override
            public Object parse(JSONObject json) throws JSONException {
                // Only the updated count is returned, not the item.
                return json.getJSONObject("item").getInt("raffle_joined_count");
            }
        }, callback);
    }

    /** Redeems the discount; the response is the code to show at the venue or checkout. */
    public void redeemDiscount(String itemId, IGIManagerCallback callback) {
        // The body repeats the item id from the path, under item_id.
        post("items/" + itemId + "/redemptions", "item_id", itemId, new JsonHandler() {
            @Override
            public Object parse(JSONObject json) throws JSONException {
                return json.getJSONObject("redemption").getString("code");
            }
        }, callback);
    }

    /** Joins the current round of a flash auction; the response is the round as IGIAuction. */
    public void joinAuction(String itemId, int round, IGIManagerCallback callback) {
        post("items/" + itemId + "/auction_entries", "round", round, new JsonHandler() {
            @Override
            public Object parse(JSONObject json) throws JSONException {
                return new IGIAuction(json.getJSONObject("auction"));
            }
        }, callback);
    }

    /**
     * Shorthand for a one-field POST whose raw success JSON goes to the callback.
     */
    private void post(String path, String key, Object value, IGIManagerCallback callback) {
        post(path, key, value, null, callback);
    }

    /**
     * Builds a body with a single key; the callers here pass an int or a String, both of which
     * JSONObject.put accepts.
     */
    private void post(String path, String key, Object value, JsonHandler handler, IGIManagerCallback callback) {
        JSONObject body = new JSONObject();
        try {
            body.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request("POST", path, null, body, handler, callback);
    }

    /** Reads one item, for push and deep-link payloads that name only its id. */
    public void getItem(String itemId, IGIManagerCallback callback) {
        request("GET", "items/" + itemId, null, null, new JsonHandler() {
            @Override
            public Object parse(JSONObject json) throws JSONException {
                // itemFromJSON returns null for an unknown item_type, so the callback can get a
                // null response together with a null error.
                return itemFromJSON(json.getJSONObject("item"));
            }
        }, callback);
    }

    // User

    public String currentUserId() {
        // Returns an empty string rather than null when nobody is logged in.
        return currentUser == null ? "" : currentUser.ID;
    }

    public boolean userIsCurrentUser(IGIUser user) {
        // Null ids never match, so two users without ids are not treated as the same user.
        return user != null && currentUser != null && user.ID != null && user.ID.equals(currentUser.ID);
    }

    /** Builds the model of the item's type; null for a type the library doesn't know. */
    public IGIItem itemFromJSON(JSONObject json) throws JSONException {
        // A missing item_type throws JSONException; inside request that becomes the callback's
        // error.
        String itemType = json.getString("item_type");
        // Each type string is read from resources through the stored context, so initialize must
        // have run; the comparison is exact and case-sensitive.
        if (itemType.equals(context.getString(R.string.ItemTypeBidOnly))) {
            return new IGIBidItem(json);
        } else if (itemType.equals(context.getString(R.string.ItemTypeBuyOnly))) {
            return new IGIBuyItem(json);
        } else if (itemType.equals(context.getString(R.string.ItemTypeAuction))) {
            return new IGIAuctionItem(json);
        } else if (itemType.equals(context.getString(R.string.ItemTypeRaffle))) {
            return new IGIRaffleItem(json);
        } else if (itemType.equals(context.getString(R.string.ItemTypeDiscount))) {
            return new IGIDiscountItem(json);
        } else if (itemType.equals(context.getString(R.string.ItemTypeGift))) {
            return new IGIGiftItem(json);
        }
        return null;
    }

    /**
     * Index 0 of the result holds the list of parsed items, and index 1 holds the IGIPagination or
     * null.
     */
    private ArrayList<Object> pagedList(JSONObject json, boolean requestItems) throws JSONException {
        ArrayList<Object> list = new ArrayList<>();
        JSONArray array = json.getJSONArray("items");
        for (int i = 0; i < array.length(); i++) {
            Object item = requestItems ? new IGIRequestItem(array.getJSONObject(i)) : itemFromJSON(array.getJSONObject(i));
            // Items whose type itemFromJSON doesn't know are dropped, so the list can hold fewer
            // entries than the server sent.
            if (item != null) {
                list.add(item);
            }
        }
        ArrayList<Object> response = new ArrayList<>();
        response.add(list);
        // A missing or JSON-null pagination gives null, which callers must read as no paging info.
        response.add(json.has("pagination") && !json.isNull("pagination") ? new IGIPagination(json.getJSONObject("pagination")) : null);
        return response;
    }

    /**
     * Appends the name and the value as two consecutive entries, which keeps the list at the even
     * length request steps through.
     */
    private static void addQuery(ArrayList<String> query, String name, String value) {
        if (value != null) {
            query.add(name);
            query.add(value);
        }
    }

    /**
     * Turns a success JSON body into the callback's response; a JSONException it throws is
     * reported as the callback's error.
     */
    private interface JsonHandler {
        Object parse(JSONObject json) throws JSONException;
    }

    /**
     * Sends the call with the API key and the user's token. A non-2xx answer passes its JSON (or
     * {"errors":[message]}) as the error.
     */
    private void request(String method, String path, ArrayList<String> query, JSONObject body,
                         final JsonHandler handler, final IGIManagerCallback callback) {
        // addPathSegments splits path on slashes and appends the parts to baseUrl's path;
        // HttpUrl.get throws if baseUrl is null or not an http or https URL, so initialize must
        // come first.
        HttpUrl.Builder url = HttpUrl.get(baseUrl).newBuilder().addPathSegments(path);
        if (query != null) {
            // Steps two at a time over the name and value pairs built by addQuery;
            // addQueryParameter percent-encodes each one.
            for (int i = 0; i < query.size(); i += 2) {
                url.addQueryParameter(query.get(i), query.get(i + 1));
            }
        }
        // With no key, the X-Api-Key header is still sent, with an empty value.
        Request.Builder builder = new Request.Builder().url(url.build()).header("X-Api-Key", apiKey == null ? "" : apiKey);
        // The bearer token is added only when a logged-in user has one.
        if (currentUser != null && currentUser.authToken != null) {
            builder.header("Authorization", "Bearer " + currentUser.authToken);
        }
        // GET goes out with a null body; POST needs a non-null body, which is why updateWatchCount
        // passes an empty JSONObject.
        builder.method(method, body == null ? null : RequestBody.create(body.toString(), JSON));
        // enqueue runs the call on OkHttp's threads and returns at once; both outcomes reach the
        // caller through deliver.
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures such as timeouts are wrapped by errorJson into an errors array.
                deliver(callback, null, errorJson(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The body is read fully as text; an empty body is treated as an empty JSON
                    // object, so a success without a body still reaches the handler.
                    String text = response.body() == null ? "" : response.body().string();
                    JSONObject json = text.isEmpty() ? new JSONObject() : new JSONObject(text);
                    // For a non-2xx status, a JSON body that has errors is passed on as it is;
                    // otherwise the error is built from the status code, for example HTTP 500.
                    if (!response.isSuccessful()) {
                        deliver(callback, null, json.has("errors") ? json : errorJson("HTTP " + response.code()));
                    } else {
                        // Without a handler, the parsed JSON is itself the response; a
                        // JSONException from a handler jumps to the catch below.
                        deliver(callback, handler == null ? json : handler.parse(json), null);
                    }
                } catch (JSONException | IOException e) {
                    // A body that is not JSON, on success or failure, ends here as an error
                    // carrying the parser's message.
                    deliver(callback, null, errorJson(e.getMessage()));
                }
            }
        });
    }

    /**
     * Callbacks are posted to the main thread so they can touch views; a null callback drops the
     * result.
     */
    private void deliver(final IGIManagerCallback callback, final Object response, final JSONObject error) {
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.responseReceived(response, error);
                }
            });
        }
    }

    /**
     * Wraps one message in the errors-array shape that request checks for in server answers; a
     * null message, which some IOExceptions have, becomes Network error.
     */
    private static JSONObject errorJson(String message) {
        JSONObject error = new JSONObject();
        try {
            error.put("errors", new JSONArray().put(message == null ? "Network error" : message));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return error;
    }
}
