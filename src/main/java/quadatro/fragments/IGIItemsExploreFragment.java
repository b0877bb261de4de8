/*
 * Shows one event's items in a two-column grid that loads more pages as the user scrolls, with
 * optional ad rows above and below it. onViewCreated reads the event ID, channel name and event
 * name from the arguments, joins the Pusher channel, and builds a ConcatAdapter of top ad, item
 * grid and bottom ad; it then requests the filter options and the first page. The filter and sort
 * dialogs change the query fields and call refresh, which restarts at page 1, and ItemsHandler
 * then replaces or extends the shared items list and advances pageNo. Pusher events and local
 * broadcasts add or update entries in that list and redraw the grid, and tapping a card opens a
 * detail fragment.
 */
package quadatro.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.igotitinc.igilibraryv2.R;
import com.pusher.client.channel.Channel;
import com.pusher.client.channel.PusherEvent;
import com.pusher.client.channel.SubscriptionEventListener;

import quadatro.adapters.IGIAdViewAdapter;
import quadatro.customViews.IGIItemCardView;
import quadatro.model.IGIAdvertisement;
import quadatro.model.IGIAuction;
import quadatro.model.IGIAuctionItem;
import quadatro.model.IGIBid;
import quadatro.model.IGIBidItem;
import quadatro.model.IGIBuyItem;
import quadatro.model.IGIDiscountItem;
import quadatro.model.IGIItem;
import quadatro.model.IGIItemFilter;
import quadatro.model.IGIManager;
import quadatro.model.IGIPagination;
import quadatro.model.IGIRaffleItem;
import quadatro.support.EndlessRecyclerOnScrollListener;
import quadatro.support.IGIPusherManager;
import quadatro.support.IGIUtils;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The grid adapter, scroll listener, dialogs and Pusher and broadcast handlers all read and write
 * the fields below; the Pusher callback posts its work to the UI thread before it touches them.
 */
public class IGIItemsExploreFragment extends IGIBaseFragment {

    /**
     * Items currently shown. IGIGridViewAdapter reads this list directly by position, so each
     * change must be followed by notifyDataSetChanged on the grid adapter, which is index 1 of the
     * ConcatAdapter. Duplicates are kept out with contains, so this relies on IGIItem equality.
     */
    ArrayList<IGIItem> items = new ArrayList<>();
    /**
     * Ads from the last ads response; only the first and the last of them are shown.
     */
    ArrayList<IGIAdvertisement> igiAdvertisements;
    RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private GridLayoutManager mLayoutManager;
    TextView filterTv, sortTv, textNoItems;
    /**
     * Paging info from the last items response. It is null before the first page arrives and again
     * after refresh, and while it is null endless scrolling sends no requests.
     */
    private IGIPagination pagination = null;
    /**
     * Filled from the fragment arguments. channelName names the Pusher channel and is also the
     * prefix of the event name bound on it.
     */
    String eventID = "";
    String channelName = "";
    String eventName = "";

    /**
     * Next page to request, starting at 1. It only advances after a successful response that
     * carries pagination, so a value of 1 means the first page has not come back yet; page 1
     * replaces the list and later pages append to it.
     */
    int pageNo = 1;
    int perPage = 20;
    /**
     * Current filter and sort choices, sent with each items request. Null means no restriction on
     * that field, and for sortKey it means the default order.
     */
    IGIItemFilter.OfferType offerType;
    String category;
    String player;
    String team = null;
    IGIItemFilter.SortKey sortKey;
    /**
     * Filter options for this event, set by loadFilters; until they arrive the filter dialog opens
     * nothing.
     */
    IGIItemFilter igiItemFilter = null;

    /**
     * Channel that pusherEventListener is bound to; it stays null if subscribing threw.
     */
    Channel pusherChannel;

    public IGIItemsExploreFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup fragmentContainer, Bundle savedInstanceState) {
        // Kept so that image and detail fragments can later be added into this same container.
        this.fragmentContainer = fragmentContainer;
        return inflater.inflate(R.layout.fragment_items_explore, fragmentContainer, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(false);
        Bundle bundle = this.getArguments();
        // Each bundle key must be set by whoever opens this fragment; a missing key yields null
        // rather than the empty default.
        if (bundle != null) {
            eventID = bundle.getString("EVENT_ID");
            channelName = bundle.getString("CHANNEL_NAME");
            eventName = bundle.getString("EVENT_NAME");
        }

        title = eventName;
        setActionBarTitle(title);

        // Must come after reading the arguments, since the channel name is taken from them.
        subscribeToChannel();

        filterTv = view.findViewById(R.id.text_filter);
        sortTv = view.findViewById(R.id.text_sort);
        textNoItems = view.findViewById(R.id.text_no_items);

        filterTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMainFilter();
            }
        });

        sortTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSortFilter();
            }
        });

        mRecyclerView = view.findViewById(R.id.my_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        // The order of these three adapters fixes their indices in getAdapters(): 0 is the top ad,
        // 1 is the item grid and 2 is the bottom ad. getAds, ItemsHandler and the event handlers
        // all look adapters up by these numbers.
        IGIAdViewAdapter topAdViewAdapter = new IGIAdViewAdapter(false);
        IGIGridViewAdapter gridViewAdapter = new IGIGridViewAdapter();
        IGIAdViewAdapter bottomAdViewAdapter = new IGIAdViewAdapter(true);
        ConcatAdapter adapter = new ConcatAdapter(topAdViewAdapter, gridViewAdapter, bottomAdViewAdapter);
        mRecyclerView.setAdapter(adapter);

        // Two columns; the lookup below makes ad rows fill a whole row while each item takes one
        // column.
        mLayoutManager = new GridLayoutManager(getContext(), 2);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions count across the whole ConcatAdapter. For example, with one top ad row
                // and five items, position 0 spans 2, positions 1 to 5 span 1 each, and position
                // 6, the bottom ad, spans 2.
                int topAdPosition = topAdViewAdapter.getItemCount();
                int items = gridViewAdapter.getItemCount();
                if (position < topAdPosition) {
                    return 2;
                } else if (position < topAdPosition+items) {
                    return 1;
                } else {
                    return 2;
                }
            }
        });

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        // The scroll listener is attached two seconds later, so scrolling during that window
        // triggers no loads; refresh attaches a new one at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setEndlessScroll();
            }
        }, 2000);

        // Filters and the first page are requested side by side; neither waits for the other.
        loadFilters();

        getItems();

    }

    /**
     * Restarts at page 1 and clears pagination, so endless scrolling stays off until the new first
     * page arrives. The old items stay on screen until ItemsHandler replaces them, and a new
     * scroll listener instance replaces the old one.
     */
    private void refresh() {
        pageNo = 1;
        pagination = null;
        getItems();
        setEndlessScroll();
    }

    private void showSortFilter() {
        // The chosen index is used directly as an index into SortKey.values(), so getSortKeys must
        // list the keys in the same order as the enum.
        final CharSequence sortKeys[] = IGIItemFilter.SortKey.getSortKeys();
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setItems(sortKeys, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int selectedIndex) {
                dialogInterface.dismiss();
                // Featured first is the default order and is sent to the server as no sort value
                // at all.
                if (sortKeys[selectedIndex].equals(IGIItemFilter.SortKey.FEATURED_FIRST.getKey())) {
                    sortKey = null;
                } else {
                    sortKey = IGIItemFilter.SortKey.values()[selectedIndex];
                }
                refresh();
            }
        });

        builder.setCancelable(true);
        builder.setTitle("Please select.");
        final AlertDialog alertDialog = builder.create();
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        alertDialog.dismiss();
                    }
                });

        alertDialog.show();
    }

    /**
     * Opens nothing until loadFilters has set igiItemFilter. The list is built from the current
     * choices; picking the remove entry clears all four filter fields but keeps the sort, and any
     * other pick opens the value list for that filter.
     */
    private void showMainFilter() {
        if (igiItemFilter != null) {
            String offer = offerType != null ? offerType.getKey() : null;
            final CharSequence filterKeys[] = igiItemFilter.getFilterKeys(offer, category, player, team);
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setItems(filterKeys, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int selectedIndex) {
                    dialogInterface.dismiss();
                    String filterSelected = filterKeys[selectedIndex].toString();
                    if (filterSelected.equals(IGIItemFilter.FilterKey.REMOVE_FILTERS.getKey())) {
                        offerType = null;
                        category = null;
                        player = null;
                        team = null;
                        refresh();
                    } else {
                        showSubFilter(filterSelected);
                    }
                }
            });

            builder.setCancelable(true);
            builder.setTitle("Please select.");
            final AlertDialog alertDialog = builder.create();
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            alertDialog.dismiss();
                        }
                    });

            alertDialog.show();
        }
    }

    /**
     * Lists the values for one filter key. The key is matched with contains in the order offer
     * type, category, player, team, so the first key text it contains decides which field changes.
     * The ALL entry clears that field, any other value sets it, and either way the list reloads
     * from page 1.
     */
    private void showSubFilter(final String key) {
        final CharSequence filterKeys[] = igiItemFilter.getFilterKeyValues(key);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setItems(filterKeys, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int selectedIndex) {
                dialogInterface.dismiss();
                // The index check keeps an out-of-range selection from reaching the array.
                if (selectedIndex < filterKeys.length) {
                    String value = filterKeys[selectedIndex].toString();
                    if (value.equals(IGIItemFilter.FilterKey.ALL.getKey())) {
                        if (key.contains(IGIItemFilter.FilterKey.OFFER_TYPE.getKey())) {
                            offerType = null;
                        } else if (key.contains(IGIItemFilter.FilterKey.CATEGORY.getKey())) {
                            category = null;
                        } else if (key.contains(IGIItemFilter.FilterKey.PLAYER.getKey())) {
                            player = null;
                        } else if (key.contains(IGIItemFilter.FilterKey.TEAM.getKey())) {
                            team = null;
                        }
                    } else {
                        if (key.contains(IGIItemFilter.FilterKey.OFFER_TYPE.getKey())) {
                            // Offer type is stored as an enum built from the label; getItems later
                            // turns it into its API code and ID.
                            offerType = IGIItemFilter.OfferType.init(value);
                        } else if (key.contains(IGIItemFilter.FilterKey.CATEGORY.getKey())) {
                            category = value;
                        } else if (key.contains(IGIItemFilter.FilterKey.PLAYER.getKey())) {
                            player = value;
                        } else if (key.contains(IGIItemFilter.FilterKey.TEAM.getKey())) {
                            team = value;
                        }
                    }
                    refresh();
                }
            }
        });

        builder.setCancelable(true);
        builder.setTitle("Please select.");
        final AlertDialog alertDialog = builder.create();
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        alertDialog.dismiss();
                    }
                });

        alertDialog.show();
    }

    /**
     * The response is cast and stored whether or not an error came back with it.
     */
    private void loadFilters() {
        IGIManager.getInstance().loadFilters(eventID, new IGIManagerCallback() {
            @Override
            public void responseReceived(Object response, JSONObject error) {
                igiItemFilter = (IGIItemFilter)response;
            }
        });
    }

    /**
     * Called after a non-empty first page. The first ad goes to the top adapter, and the last goes
     * to the bottom adapter only when there are at least two; with three ads, for example, the
     * middle one is not shown.
     */
    private void getAds() {
        if (IGIManager.getInstance().showAds) {
            IGIManager.getInstance().getAds(new IGIManagerCallback() {
                @Override
                public void responseReceived(Object response, JSONObject error) {
                    igiAdvertisements  = (ArrayList<IGIAdvertisement>)response;
                    if (!igiAdvertisements.isEmpty()) {
                        IGIAdViewAdapter topAdViewAdapter = (IGIAdViewAdapter)((ConcatAdapter) Objects.requireNonNull(mRecyclerView.getAdapter())).getAdapters().get(0);
                        topAdViewAdapter.setIgiAdvertisement(igiAdvertisements.get(0));
                        topAdViewAdapter.notifyDataSetChanged();

                        if (igiAdvertisements.size() > 1) {
                            IGIAdViewAdapter bottomAdViewAdapter = (IGIAdViewAdapter)((ConcatAdapter) Objects.requireNonNull(mRecyclerView.getAdapter())).getAdapters().get(2);
                            bottomAdViewAdapter.setIgiAdvertisement(igiAdvertisements.get(igiAdvertisements.size() - 1));
                            bottomAdViewAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    }

    /**
     * Removes every scroll listener on the grid before adding one, so repeated calls never stack
     * listeners. onLoadMore fetches only once the first page has arrived (pageNo past 1) and the
     * last pagination has a next page, with nextPage of -1 marking the end. For example, once page
     * 3 has loaded with nextPage -1, pageNo is 4 and further scrolling sends no request.
     */
    private void setEndlessScroll() {
        mRecyclerView.clearOnScrollListeners();
        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                if (pageNo != 1 && !(pagination == null || pagination.nextPage == -1)) {
                    getItems();
                }
            }
        });
    }

    /**
     * Binds the listener to the event named channelName plus _item_added. Any exception is printed
     * and swallowed, so the fragment still works, only without live additions.
     */
    private void subscribeToChannel() {
        try {
            pusherChannel = IGIPusherManager.getInstance().subscribeToChannel(channelName);
            String eventName = channelName + "_item_added";
            pusherChannel.bind(eventName, pusherEventListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Undoes subscribeToChannel: it unbinds first and then leaves the channel by name, and each
     * step is skipped when its value is null.
     */
    private void unSubscribeFromChannel() {
        try {
            String eventName = channelName + "_item_added";
            if (pusherChannel != null) {
                pusherChannel.unbind(eventName, pusherEventListener);
            }
            if (channelName != null) {
                IGIPusherManager.getInstance().unSubscribeChannel(channelName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.bidding, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Register to receive messages.
        // We are registering an observer (broadcastReceiver) to receive Intents
        // with actions named "BuyItemUpdated" "NewBidPlaced" "NewAuctionCreated" "NewRafflePlaced"
        IntentFilter intentFilter = new IntentFilter("BuyItemUpdated");
        intentFilter.addAction("NewBidPlaced");
        intentFilter.addAction("NewAuctionCreated");
        intentFilter.addAction("NewRafflePlaced");

        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mMessageReceiver, intentFilter);
    }

    @Override
    public void onStop() {

        super.onStop();

        // Unregister since the fragment is not visible
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mMessageReceiver);
    }

    /**
     * Leaves the fragment's channel, then makes every listed item stop listening and leave its own
     * channel, before the fragment is torn down.
     */
    @Override
    public void onDestroy() {
        unSubscribeFromChannel();
        for (IGIItem item : items) {
            item.unbindEventListening();
            item.unsubscribeFromChannel();
        }
        super.onDestroy();
    }

    /**
     * Runs for each item_added event. The work is posted to the UI thread because it changes items
     * and the grid adapter. The payload's data.item object is built into the item class whose type
     * string matches one of the string resources; an unknown type adds nothing, but the grid is
     * still redrawn.
     */
    private SubscriptionEventListener pusherEventListener = new SubscriptionEventListener() {
        @Override
        public void onEvent(final PusherEvent event) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject resultJObj = new JSONObject(event.getData()).getJSONObject("data");
                        JSONObject itemJObj = resultJObj.getJSONObject("item");
                        String itemType = itemJObj.getString("item_type");
                        IGIItem resultItem = null;

                        if (itemType.equals(getString(R.string.ItemTypeBidOnly))) {
                            resultItem = new IGIBidItem(itemJObj);
                        } else if (itemType.equals(getString(R.string.ItemTypeBuyOnly))) {
                            resultItem = new IGIBuyItem(itemJObj);
                        } else if (itemType.equals(getString(R.string.ItemTypeAuction))) {
                            resultItem = new IGIAuctionItem(itemJObj);
                        } else if (itemType.equals(getString(R.string.ItemTypeRaffle))) {
                            resultItem = new IGIRaffleItem(itemJObj);
                        } else if (itemType.equals(getString(R.string.ItemTypeDiscount))) {
                            resultItem = new IGIDiscountItem(itemJObj);
                        }

                        if (resultItem != null) {
                            // contains keeps an item that is already listed from showing twice;
                            // new items go at the end of the list.
                            if (!items.contains(resultItem)) {
                                items.add(resultItem);
                            }
                        }

                        RecyclerView.Adapter eventsAdapter = ((ConcatAdapter) mRecyclerView.getAdapter()).getAdapters().get(1);
                        eventsAdapter.notifyDataSetChanged();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    /**
     * Applies local broadcasts about listed items and does nothing once the fragment has no
     * activity. Each branch finds items by ID and redraws the whole grid adapter.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (getActivity() != null) {
                if (intent.getAction().equals("BuyItemUpdated")) {
                    String item_id = intent.getStringExtra("buy_item_id");
                    // A missing quantity extra reads as 0. The cast assumes any item with this ID
                    // is an IGIBuyItem.
                    int quantity = intent.getIntExtra("buy_item_quantity", 0);
                    for (IGIItem item : items) {
                        if (item.ID.equals(item_id)) {
                            ((IGIBuyItem)item).quantity = quantity;
                        }
                    }

                    RecyclerView.Adapter eventsAdapter = ((ConcatAdapter) mRecyclerView.getAdapter()).getAdapters().get(1);
                    eventsAdapter.notifyDataSetChanged();

                } else if (intent.getAction().equals("NewBidPlaced")) {
                    String item_id = intent.getStringExtra("bid_item_id");
                    // The extra holds a JSON string whose data object carries both the bid and the
                    // item_status.
                    String data = intent.getStringExtra("bid_current_bid");
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        IGIBid currentBid = new IGIBid(jsonObject.getJSONObject("data").getJSONObject("bid"));
                        for (IGIItem item : items) {
                            if (item.ID.equals(item_id)) {
                                ((IGIBidItem)item).currentBid = currentBid;
                                ((IGIBidItem)item).status = jsonObject.getJSONObject("data").getString("item_status");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        // The grid is redrawn in finally, so it refreshes even when the JSON could
                        // not be parsed.
                        RecyclerView.Adapter eventsAdapter = ((ConcatAdapter) mRecyclerView.getAdapter()).getAdapters().get(1);
                        eventsAdapter.notifyDataSetChanged();
                    }

                } else if (intent.getAction().equals("NewAuctionCreated")) {
                    String item_id = intent.getStringExtra("auction_item_id");
                    String data = intent.getStringExtra("auction_current_auction");
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // The data.auction object becomes the current auction of each item whose
                        // ID matches.
                        IGIAuction currentAuction = new IGIAuction(jsonObject.getJSONObject("data").getJSONObject("auction"));
                        for (IGIItem item : items) {
                            if (item.ID.equals(item_id)) {
                                ((IGIAuctionItem)item).currentAuction = currentAuction;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        RecyclerView.Adapter eventsAdapter = ((ConcatAdapter) mRecyclerView.getAdapter()).getAdapters().get(1);
                        eventsAdapter.notifyDataSetChanged();
                    }
                } else if (intent.getAction().equals("NewRafflePlaced")) {
                    String item_id = intent.getStringExtra("raffle_item_id");
                    // The raffle data itself is not stored here; a matching item only triggers a
                    // redraw so that its card binds again.
                    for (IGIItem item : items) {
                        if (item.ID.equals(item_id)) {
                            RecyclerView.Adapter eventsAdapter = ((ConcatAdapter) mRecyclerView.getAdapter()).getAdapters().get(1);
                            eventsAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

        }
    };

    /**
     * Sends one page request with the current choices, passing null for each filter that is not
     * set; the offer type is split into its API code and its ID. The refresh indicator is turned
     * on here and turned off in ItemsHandler.
     */
    void getItems() {
        mSwipeRefreshLayout.setRefreshing(true);
        String offer = null;
        Integer offerId = null;
        if (offerType != null) {
            offer = offerType.getKeyCodeApi();
            offerId = offerType.getID();
        }
        String sort = null;
        if (sortKey != null) {
            sort = sortKey.getValueApi();
        }
        IGIManager.getInstance().getItemsByFilter(offerId, offer, category,
                                                    player, team, sort,
                                                        eventID, pageNo, perPage, new ItemsHandler());
    }

    /**
     * Handles each page response, which arrives as a list holding the items at index 0 and the
     * pagination at index 1.
     */
    private class ItemsHandler implements IGIManagerCallback {

        public ItemsHandler() {  }

        @Override
        public void responseReceived(Object response, JSONObject error) {
            mSwipeRefreshLayout.setRefreshing(false);
            if (error == null) {
                ArrayList<IGIItem> newItems = new ArrayList<>();
                ArrayList<Object> responses =  (ArrayList<Object>)response;
                newItems = (ArrayList<IGIItem>)responses.get(0);
                pagination = (IGIPagination) responses.get(1);
                if (newItems != null) {
                    // pageNo is still 1 only for the first page after opening or after refresh, so
                    // this branch replaces the list, while later pages are merged in.
                    if (pageNo == 1) {
                        // The new page's items have already joined their channels, and a channel
                        // is shared by name, so only channels that no new item uses are left.
                        for (IGIItem item : items) {
                            item.unbindEventListening();
                            boolean channelInUse = false;
                            for (IGIItem newItem : newItems) {
                                channelInUse |= item.channelName != null && item.channelName.equals(newItem.channelName);
                            }
                            if (!channelInUse) {
                                item.unsubscribeFromChannel();
                            }
                        }
                        items.clear();
                        items.addAll(newItems);
                        // The empty message and the ads are set only from the first page.
                        if (items.isEmpty()) {
                            textNoItems.setVisibility(View.VISIBLE);
                        } else {
                            textNoItems.setVisibility(View.GONE);
                            getAds();
                        }
                    } else {
                        addAllItems(newItems);
                    }
                    RecyclerView.Adapter eventsAdapter = ((ConcatAdapter) mRecyclerView.getAdapter()).getAdapters().get(1);
                    eventsAdapter.notifyDataSetChanged();
                }
                // Advancing only when pagination came back leaves pageNo at 1 otherwise, which
                // also keeps endless scrolling off.
                if (pagination != null) {
                    pageNo++;
                }
            } else {
                try {
                    // Shows the first message in the error's errors array; if that array is
                    // absent, the JSON exception is printed and nothing is shown.
                    IGIUtils.showPromptForTitleAndMessage("Error", (String)error.getJSONArray("errors").get(0), getActivity());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Appends new items in order and skips any already present by equals, such as one added
     * earlier by a live item_added event.
     */
    private void addAllItems(ArrayList<IGIItem> newItems) {
        for (IGIItem item: newItems) {
            if (!items.contains(item)) {
                items.add(item);
            }
        }
    }

    /**
     * Item grid drawn straight from the fragment's items list; it keeps no data of its own.
     */
    public class IGIGridViewAdapter extends RecyclerView.Adapter<IGIItemCardView> {

        @Override
        public IGIItemCardView onCreateViewHolder(final ViewGroup viewGroup, int i) {
            View itemLayoutView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_card_view, viewGroup, false);
            return new IGIItemCardView(getActivity(), itemLayoutView);
        }

        @Override
        public void onBindViewHolder(final IGIItemCardView holder, int position) {
            // Listeners are set again on every bind, replacing the ones left on the holder by its
            // previous item.
            final IGIItem item = items.get(position);
            holder.updateItemInfoWithItem(item);
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The watch count request is sent without waiting for or checking its result,
                    // and the detail opens straight away.
                    updateWatchCount(item.ID);
                    showItemDetailFor(item);
                }
            });
            holder.photoMatchBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Nothing happens when the item has no photo-matching image.
                    if (item.photoMatchingImage != null) {
                        String imageUrl = item.photoMatchingImage.largeUrl;
                        // The image fragment is added over this one in the same container and put
                        // on the back stack, so Back returns to the grid.
                        IGIImageFragment igiImageFragment = new IGIImageFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("url", imageUrl);
                        igiImageFragment.setArguments(bundle);
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.add(fragmentContainer.getId(), igiImageFragment);
                        transaction.addToBackStack("IGIImageFragment");
                        transaction.commit();
                    }
                }
            });
            holder.verifiedBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With a certificate, its large image opens in the same way; without one, a
                    // fixed explanatory prompt is shown instead.
                    if (item.authenticityCertificate != null) {
                        String imageUrl = item.authenticityCertificate.largeUrl;
                        IGIImageFragment igiImageFragment = new IGIImageFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("url", imageUrl);
                        igiImageFragment.setArguments(bundle);
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.add(fragmentContainer.getId(), igiImageFragment);
                        transaction.addToBackStack("IGIImageFragment");
                        transaction.commit();
                    } else {
                        IGIUtils.showPromptForTitleAndMessage("Metabilia Certification", "This item is certified by Metabilia and/or the team, and includes matching tamper-evident stickers on the item and the certificate.  Please enter the code visible on the sticker into the Metabilia database to verify authenticity.", getContext());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Every row of this adapter has the same view type.
         */
        @Override
        public int getItemViewType(int position) {
            return 1;
        }
    }

    /**
     * The callback is empty, so any error from this call is ignored.
     */
    private void updateWatchCount(String item_id) {
        IGIManager.getInstance().updateWatchCount(item_id, new IGIManagerCallback() {
            @Override
            public void responseReceived(Object response, JSONObject error) {
            }
        });
    }

    /**
     * Picks the detail fragment by item type and reads a price for analytics by type: the current
     * bid for bid items, the current auction for auctions, the item's own price for buy and raffle
     * items, and 0 for discount and gift items.
     */
    private void showItemDetailFor(IGIItem item) {
        IGIBaseDetailViewFragment fragment = null;

        String itemID = item.ID;
        String itemType = item.itemType;

        double price = 0;
        if (itemType.equals(getString(R.string.ItemTypeBidOnly))) {
            IGIBidItem igiItem = (IGIBidItem) item;
            igiItem.ID = itemID;
            igiItem.itemType = itemType;
            fragment = IGIManager.getInstance().getBidItemDetailFragmentForItem(igiItem);
            price = igiItem.currentBid.price;
        } else if (itemType.equals(getString(R.string.ItemTypeBuyOnly))) {
            IGIBuyItem igiItem = (IGIBuyItem)item;
            igiItem.ID = itemID;
            igiItem.itemType = itemType;
            fragment = IGIManager.getInstance().getBuyItemDetailFragmentForItem(igiItem);
            price = igiItem.price;
        } else if (itemType.equals(getString(R.string.ItemTypeAuction))) {
            IGIAuctionItem igiItem = (IGIAuctionItem)item;
            igiItem.ID = itemID;
            igiItem.itemType = itemType;
            fragment = IGIManager.getInstance().getAuctionItemDetailFragmentForItem(igiItem);
            price = igiItem.currentAuction.price;
        } else  if (itemType.equals(getString(R.string.ItemTypeRaffle))) {
            IGIRaffleItem igiItem = (IGIRaffleItem)item;
            igiItem.ID = itemID;
            igiItem.itemType = itemType;
            fragment = IGIManager.getInstance().getRaffleItemDetailFragmentForItem(igiItem);
            price = igiItem.price;
        } else  if (itemType.equals(getString(R.string.ItemTypeDiscount))) {
            IGIDiscountItem igiItem = (IGIDiscountItem)item;
            igiItem.ID = itemID;
            igiItem.itemType = itemType;
            fragment = IGIManager.getInstance().getDiscountItemDetailFragmentForItem(igiItem);
        } else if (itemType.equals(getString(R.string.ItemTypeGift))) {
            fragment = IGIManager.getInstance().getGiftItemDetailFragmentForItem(item);
        }

        // The selection is reported only when an analytics listener is set.
        if (IGIManager.getInstance().analyticsListener != null) {
            IGIManager.getInstance().analyticsListener.trackItemSelection(itemID, item.title, item.category, price);
        }

        // Skipped when the fragment has no activity, so no transaction is made while detached.
        if (getActivity() != null) {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            // Added into the container saved in onCreateView and pushed on the back stack under
            // the name DetailFragment.
            transaction.add(fragmentContainer.getId(), fragment);
            transaction.addToBackStack("DetailFragment");
            transaction.commit();
        }
    }

}
