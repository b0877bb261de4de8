/*
 * Shows the signed-in user's request items in a list, either all items fetched page by page or
 * sales fetched in one call, as chosen by selectedOption. Fetches start from onStart and from
 * swipe-to-refresh through getItems, which hands the manager a handler that fills the shared items
 * list; the inner adapter reads that same list on every bind. pageNo and pagination carry paging
 * state between responses and the endless-scroll listener, which asks for more only after the
 * first page has arrived. Tapping an available item is passed to the action callback given at
 * construction.
 */
package quadatro.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.igotitinc.igilibraryv2.R;

import quadatro.adapters.IGIItemsAdapter;
import quadatro.model.IGIItem;
import quadatro.model.IGIManager;
import quadatro.model.IGIPagination;
import quadatro.model.IGIRequestItem;
import quadatro.support.EndlessRecyclerOnScrollListener;
import quadatro.support.IGIUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class IGIMyItemsFragment extends IGIBaseFragment {

    /**
     * Which list getItems requests: MY_ITEMS_ALL is paged and gets endless scrolling,
     * MY_ITEMS_SALES is fetched whole.
     */
    public enum MY_ITEMS {
        MY_ITEMS_ALL,
        MY_ITEMS_SALES
    }

    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Backing list shared by both response handlers and the adapter; the sales handler swaps in a
     * new list, which the adapter still sees because it reads this field on each call rather than
     * keeping its own reference.
     */
    private ArrayList<IGIRequestItem> items = new ArrayList<>();

    private RecyclerView mRecyclerView;
    private IGIItemsAdapter adapter;

    public MY_ITEMS selectedOption = MY_ITEMS.MY_ITEMS_ALL;

    /**
     * Last pagination returned; null before the first paged response and after a refresh, which
     * keeps onLoadMore from loading.
     */
    private IGIPagination pagination = null;
    /**
     * Next page to request; at 1 the response replaces the list rather than appending. It goes up
     * by one after each paged response that carries pagination.
     */
    int pageNo = 1;
    int perPage = 20;
    IGIFragmentActionCallback actionCallback;

    /**
     * The callback receives taps on available items, tagged "myItems".
     */
    public IGIMyItemsFragment(IGIFragmentActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }

    /** For the system's recreation; such a fragment has no callback, so taps open nothing. */
    public IGIMyItemsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentContainer = container;
        return inflater.inflate(R.layout.fragment_igimy_items, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        title = "Account History";
        setActionBarTitle(title);

        // Set up the list
        mRecyclerView = view.findViewById(R.id.my_recycler_view);
        // Set the layout manager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter reads the fragment's items, so the list shows nothing until a response
        // arrives.
        mRecyclerView.setAdapter(new IGIItemListViewAdapter(getContext()));

        setHasOptionsMenu(false);

        mSwipeRefreshLayout = view.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the next response replace the list instead of
                // appending, and clearing pagination keeps onLoadMore from firing before that
                // response arrives.
                pageNo = 1;
                pagination = null;
                getItems(selectedOption);
                setEndlessScroll();
            }
        });

        // The scroll listener is attached two seconds after the view is set up, after onStart has
        // started the first fetch; each refresh attaches it again.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setEndlessScroll();
            }
        }, 2000);
    }

    private void setEndlessScroll() {
        if (selectedOption == MY_ITEMS.MY_ITEMS_ALL) {
            // Clearing first leaves a single listener, even though this runs again on every
            // refresh.
            mRecyclerView.clearOnScrollListeners();
            mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
                @Override
                public void onLoadMore() {
                    // Example: once page 1 arrives with pagination, pageNo is 2, so scrolling to
                    // the end requests page 2; after the server reports nextPage as -1, no further
                    // requests go out.
                    if (pageNo != 1 && pagination != null && pagination.nextPage != -1) {
                        getItems(selectedOption);
                    }
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        reloadItems();
    }

    /**
     * Adapter listing the user's request items.
     */
    public class IGIItemListViewAdapter
            extends RecyclerView.Adapter<IGIItemListViewAdapter.ViewHolder> {

        private final LayoutInflater inflater;

        public IGIItemListViewAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_list_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            final IGIRequestItem item = items.get(position);
            final IGIItem eventItem = item.eventItem;

            if (item.pickupFromVenue) {
                holder.pickUp.setVisibility(View.VISIBLE);
            } else {
                holder.pickUp.setVisibility(View.GONE);
            }

            if (eventItem != null) {
                holder.titleTV.setText(eventItem.title);
            }

            // A charged amount of 12.5, for example, shows as "$12.50".
            holder.priceTV.setText(String.format("$%.2f", item.chargedAmount()));
            if (item.eventItem != null) {
                holder.sizeTitleTV.setText("SKU:");
                holder.sizeTV.setText(item.eventItem.getSkuId());
            }

            // The status label is picked in priority order: a failed payment in red, then instant
            // mystery boxes in orange with their own sub-states, then available unclaimed items in
            // green, and otherwise the item's own label in orange.
            if(item.isPaymentFailed() == true){
                holder.itemTypeTV.setText("PAYMENT FAILED");
                holder.itemTypeTV.setTextColor(Color.parseColor("#ff0000"));
            }else if(item.eventItem != null && item.eventItem.isInstantMysteryBox){
                holder.itemTypeTV.setTextColor(Color.parseColor("#ffa500"));
                if (item.isRedeemedForCredit()) {
                    holder.itemTypeTV.setText("REDEEMED FOR CREDIT");
                } else if (item.mysteryRevealed && !item.isPurchasePending()) {
                    holder.itemTypeTV.setText("MYSTERY REVEALED");
                } else if (item.isMysteryPending()) {
                    holder.itemTypeTV.setText("MYSTERY PENDING");
                }else {
                    // An instant mystery box in none of the redeemed, revealed or pending states
                    // counts as a plain purchase and is shown green.
                    holder.itemTypeTV.setTextColor(Color.parseColor("#00ff00"));
                    holder.itemTypeTV.setText("YOU PURCHASED");
                }
            }else if (item.isAvailable() && !item.claimed) {
                // Buy-only items read as purchased; every other item type reads as won.
                if(item.eventItem!=null && item.eventItem.itemType.equals(getString(R.string.ItemTypeBuyOnly))){
                    holder.itemTypeTV.setText("YOU PURCHASED");
                }else {
                    holder.itemTypeTV.setText("YOU WON");
                }
                holder.itemTypeTV.setTextColor(Color.parseColor("#00ff00"));
            } else {
                holder.itemTypeTV.setText(item.label());
                holder.itemTypeTV.setTextColor(Color.parseColor("#ffa500"));
            }

            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Looks the item up again by the position captured at bind time; unavailable
                    // items, and a fragment built without a callback, ignore the tap.
                    IGIRequestItem item = items.get(position);
                    if (item.isAvailable() && actionCallback != null) {
                        actionCallback.clickAction(item, "myItems");
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            View mView;
            TextView titleTV;
            TextView priceTitleTV;
            TextView priceTV;
            TextView sizeTitleTV;
            TextView sizeTV;
            TextView itemTypeTV;
            TextView pickUp;

            public ViewHolder(View mView) {
                super(mView);
                this.mView = mView;
                titleTV = mView.findViewById(R.id.title_text_view);
                priceTitleTV = mView.findViewById(R.id.price_title_text_view);
                priceTV = mView.findViewById(R.id.price_text_view);
                sizeTitleTV = mView.findViewById(R.id.size_title_text_view);
                sizeTV = mView.findViewById(R.id.size_text_view);
                itemTypeTV = mView.findViewById(R.id.item_type_text_view);
                pickUp = mView.findViewById(R.id.pick_up_text_view);

            }
        }
    }

    /**
     * Does nothing when no user is signed in, so the spinner is not started then. Otherwise the
     * spinner is turned on here and turned off by the handler when the response comes back.
     */
    void getItems(MY_ITEMS myItems) {
        if (IGIManager.getInstance().currentUser != null) {
            mSwipeRefreshLayout.setRefreshing(true);
            switch (myItems) {
                case MY_ITEMS_ALL:
                    IGIManager.getInstance().getAllMyItems(pageNo, perPage, new ItemsHandlerPaginated());
                    break;
                case MY_ITEMS_SALES:
                    IGIManager.getInstance().getMySales(new ItemsHandler());
                    break;
            }
        }
    }

    /**
     * Handles paged responses, which arrive as a list whose first element is the page's items and
     * whose second is the pagination.
     */
    private class ItemsHandlerPaginated implements IGIManagerCallback {

        public ItemsHandlerPaginated() {
        }

        @Override
        public void responseReceived(Object response, JSONObject error) {
            if (error == null) {
                ArrayList<IGIRequestItem> items = new ArrayList<>();
                items = (ArrayList<IGIRequestItem>) ((ArrayList) response).get(0);
                pagination = (IGIPagination) ((ArrayList) response).get(1);
                if (items != null) {
                    // Page 1 replaces the list; later pages append, skipping items already
                    // present.
                    if (pageNo == 1) {
                        IGIMyItemsFragment.this.items.clear();
                        IGIMyItemsFragment.this.items.addAll(items);
                    } else {
                        addAllItems(items);
                    }
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                }
                // Without pagination, pageNo stays put and onLoadMore stops loading, since it
                // needs pagination to be set.
                if (pagination != null) {
                    pageNo++;
                }
                mSwipeRefreshLayout.setRefreshing(false);
            } else {
                mSwipeRefreshLayout.setRefreshing(false);
                try {
                    // Shows the first entry of the error's "errors" array; if that array is
                    // missing or malformed, the JSONException is only logged.
                    IGIUtils.showPromptForTitleAndMessage("Error", (String) error.getJSONArray("errors").get(0), getActivity());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Appends each item not already in the list, using contains and so IGIRequestItem's equals, so
     * items repeated across pages appear once.
     */
    private void addAllItems(ArrayList<IGIRequestItem> items) {
        for (IGIRequestItem item : items) {
            if (!IGIMyItemsFragment.this.items.contains(item)) {
                IGIMyItemsFragment.this.items.add(item);
            }
        }
    }

    /**
     * Handles the unpaged sales response, which is the whole item list; it replaces the backing
     * list and leaves paging state as it is.
     */
    private class ItemsHandler implements IGIManagerCallback {

        public ItemsHandler() {
        }

        @Override
        public void responseReceived(Object response, JSONObject error) {
            mSwipeRefreshLayout.setRefreshing(false);
            if (error == null) {
                IGIMyItemsFragment.this.items = (ArrayList<IGIRequestItem>) response;
                mRecyclerView.getAdapter().notifyDataSetChanged();
            } else {
                try {
                    IGIUtils.showPromptForTitleAndMessage("Error", (String) error.getJSONArray("errors").get(0), getActivity());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Re-runs the current option's fetch with the current paging state, so once earlier pages have
     * loaded, the paged option requests the next page rather than page 1. onStart calls it each
     * time the fragment starts.
     */
    public void reloadItems() {
        getItems(selectedOption);
    }
}
