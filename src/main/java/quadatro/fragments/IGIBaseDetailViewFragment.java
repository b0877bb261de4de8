/*
 * Shows one item's details with a single action button. The item either comes in live through
 * newInstance or is fetched by id in onViewCreated. showItem redraws every view from the item
 * field. It runs when the view is made, when the fetch returns, when a local broadcast names this
 * item's id, and after each action's reply. act sends the request that matches the item's
 * subclass, and Reply handles every answer: on success it runs its done hook, redraws and
 * optionally shows a prompt; on error it shows only the error.
 */
package quadatro.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.igotitinc.igilibraryv2.R;

import quadatro.model.IGIAuctionItem;
import quadatro.model.IGIBidItem;
import quadatro.model.IGIBuyItem;
import quadatro.model.IGIDiscountItem;
import quadatro.model.IGIItem;
import quadatro.model.IGIManager;
import quadatro.model.IGIRaffleItem;
import quadatro.support.IGIUtils;

import org.json.JSONObject;

/**
 * Detail of one item: title, price, time left and how its offer works. While the item is open it
 * can be bid on, bought, entered (raffles), redeemed (discounts) or joined (flash auction rounds);
 * what the item's channel reports (a new high bid, a new round, stock, the raffle's result) shows
 * as it arrives.
 */
public class IGIBaseDetailViewFragment extends IGIBaseFragment {

    /**
     * Stays null while a fetch by id is pending, and after the screen is re-created, because only
     * the id survives in the arguments.
     */
    public IGIItem item;
    private TextView titleTextView, priceTitleTextView, priceTextView, timeLeftTextView, infoTextView;
    private Button actionButton;

    /**
     * Shows the given (live) item; only its id goes into the arguments, since the models hold JSON
     * that can't be saved, so a re-created screen reads the item again.
     */
    public static IGIBaseDetailViewFragment newInstance(IGIItem item) {
        IGIBaseDetailViewFragment fragment = new IGIBaseDetailViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("item_id", item.ID);
        fragment.setArguments(bundle);
        // Set directly, so the fetch in onViewCreated is skipped. A re-created fragment loses this
        // reference and reads the item again by id.
        fragment.item = item;
        return fragment;
    }

    /** The item is read from the server when the view is made. */
    public static IGIBaseDetailViewFragment newInstance(String itemId) {
        IGIBaseDetailViewFragment fragment = new IGIBaseDetailViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("item_id", itemId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Redraws from the current item object and reads nothing else from the intent. Broadcasts
     * naming other items are ignored.
     */
    private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any of the four id extras may carry the id, depending on which action was broadcast.
            // The null checks cover a fetch that hasn't returned yet.
            if (item != null && item.ID != null && (item.ID.equals(intent.getStringExtra("bid_item_id"))
                    || item.ID.equals(intent.getStringExtra("auction_item_id"))
                    || item.ID.equals(intent.getStringExtra("buy_item_id"))
                    || item.ID.equals(intent.getStringExtra("raffle_item_id")))) {
                showItem();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored in the base field, which screens use as the target of their fragment
        // transactions.
        fragmentContainer = container;
        return inflater.inflate(R.layout.fragment_igi_item_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleTextView = view.findViewById(R.id.title_text_view);
        priceTitleTextView = view.findViewById(R.id.price_title_text_view);
        priceTextView = view.findViewById(R.id.price_text_view);
        timeLeftTextView = view.findViewById(R.id.time_left_text_view);
        infoTextView = view.findViewById(R.id.info_text_view);
        actionButton = view.findViewById(R.id.action_button);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                act();
            }
        });
        // Fetches only when no live item was given and an id exists. With neither, the screen
        // stays empty.
        if (item == null && getArguments() != null && getArguments().getString("item_id") != null) {
            IGIManager.getInstance().getItem(getArguments().getString("item_id"), new IGIManagerCallback() {
                @Override
                public void responseReceived(Object response, JSONObject error) {
                    if (error != null) {
                        if (getContext() != null) {
                            IGIUtils.showPromptForTitleAndMessage("Error", error.optJSONArray("errors").optString(0), getContext());
                        }
                        return;
                    }
                    // The response is cast to IGIItem, so the manager must return an item model
                    // for this call.
                    item = (IGIItem) response;
                    showItem();
                }
            });
        }
        // Runs right away for a live item. With the fetch still pending it returns early, and the
        // fetch callback draws instead.
        showItem();
        IntentFilter filter = new IntentFilter("NewBidPlaced");
        filter.addAction("NewAuctionCreated");
        filter.addAction("BuyItemUpdated");
        filter.addAction("NewRafflePlaced");
        // Registered each time a view is made and unregistered in onDestroyView, so the receiver
        // follows the view's lifetime and is never registered twice.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(updateReceiver, filter);
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(updateReceiver);
        super.onDestroyView();
    }

    private void showItem() {
        // Returns before the item arrives or before the views are bound, so early broadcasts and
        // replies are harmless.
        if (item == null || titleTextView == null) {
            return;
        }
        title = item.title;
        setActionBarTitle(title);
        titleTextView.setText(item.title);
        priceTitleTextView.setText(item.priceTitleString());
        priceTextView.setText(item.priceString());
        timeLeftTextView.setText(item.timeLeftTitleString() + " " + item.timeLeftAsString());
        infoTextView.setText(item.infoTitle + "\n" + item.infoMessage);
        if (item instanceof IGIRaffleItem) {
            // Only raffles add an entry count. It is updated by the enterRaffle reply's done hook.
            infoTextView.append("\nEntries: " + ((IGIRaffleItem) item).joinedRafflesCount);
        }
        String action = actionTitle();
        // A null title hides the button, so closed items and already joined rounds offer no
        // action.
        actionButton.setVisibility(action == null ? View.GONE : View.VISIBLE);
        actionButton.setText(action);
    }

    /** What the user can do with the item, or null when it isn't open. */
    private String actionTitle() {
        // A closed item gets no action whatever its type. Otherwise the first matching subclass
        // wins, so the order of the branches decides the title. For example, an open buy item
        // whose priceString is "$10" shows "Buy $10".
        if (!item.isOpen()) {
            return null;
        } else if (item instanceof IGIBidItem) {
            return "Bid " + ((IGIBidItem) item).myBidString();
        } else if (item instanceof IGIBuyItem) {
            return "Buy " + item.priceString();
        } else if (item instanceof IGIRaffleItem) {
            return "Enter Raffle";
        } else if (item instanceof IGIDiscountItem) {
            return "Redeem";
        } else if (item instanceof IGIAuctionItem && !((IGIAuctionItem) item).hasJoined(requireContext())) {
            return "Join Round " + item.priceString();
        }
        return null;
    }

    /**
     * The branches mirror actionTitle, so each visible button title leads to the matching request.
     * A bid uses Reply(null), so success only redraws and shows no prompt.
     */
    private void act() {
        IGIManager manager = IGIManager.getInstance();
        if (item instanceof IGIBidItem) {
            manager.placeBid(item.ID, ((IGIBidItem) item).userBidValue, new Reply(null));
        } else if (item instanceof IGIBuyItem) {
            manager.buyItem(item.ID, ((IGIBuyItem) item).buyQuantity, new Reply("Purchased"));
        } else if (item instanceof IGIRaffleItem) {
            // done stores the returned count, cast to Integer, before showItem redraws the
            // "Entries" line.
            manager.enterRaffle(item.ID, ((IGIRaffleItem) item).quantity, new Reply("You are entered") {
                @Override
                void done(Object response) {
                    ((IGIRaffleItem) item).joinedRafflesCount = (Integer) response;
                }
            });
        } else if (item instanceof IGIDiscountItem) {
            manager.redeemDiscount(item.ID, new Reply("Your code"));
        } else if (item instanceof IGIAuctionItem) {
            final IGIAuctionItem auctionItem = (IGIAuctionItem) item;
            // Joins the round currently shown. On success joinRound records it, so hasJoined turns
            // true and the redraw hides the button.
            manager.joinAuction(item.ID, auctionItem.currentAuction.round, new Reply("You joined the round") {
                @Override
                void done(Object response) {
                    auctionItem.joinRound(requireContext());
                }
            });
        }
    }

    /** Shows the error, or the title with the code of a redemption, and the item as it now is. */
    private class Reply implements IGIManagerCallback {
        /**
         * Null means success shows no prompt.
         */
        private final String doneTitle;

        Reply(String doneTitle) {
            this.doneTitle = doneTitle;
        }

        /**
         * Called before showItem, so any model change made here appears in the redraw.
         */
        void done(Object response) {
        }

        @Override
        public void responseReceived(Object response, JSONObject error) {
            // No context means the fragment is detached, so the reply is dropped.
            if (getContext() == null) {
                return;
            }
            if (error != null) {
                IGIUtils.showPromptForTitleAndMessage("Error", error.optJSONArray("errors").optString(0), getContext());
                return;
            }
            done(response);
            showItem();
            if (doneTitle != null) {
                // A String response, such as a redemption's code, is the message. Otherwise the
                // item's title is shown.
                IGIUtils.showPromptForTitleAndMessage(doneTitle, response instanceof String ? (String) response : item.title, getContext());
            }
        }
    }
}
