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

import quadatro.model.IGIBidItem;
import quadatro.model.IGIItem;
import quadatro.model.IGIManager;
import quadatro.support.IGIUtils;

import org.json.JSONObject;

/**
 * Detail of one item: title, price, time left and how its offer works. A bid item can be bid on;
 * the new high bid shows when the item's channel reports it.
 */
public class IGIBaseDetailViewFragment extends IGIBaseFragment {

    public IGIItem item;
    private TextView titleTextView, priceTitleTextView, priceTextView, timeLeftTextView, infoTextView;
    private Button actionButton;

    public static IGIBaseDetailViewFragment newInstance(IGIItem item) {
        IGIBaseDetailViewFragment fragment = new IGIBaseDetailViewFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("item", item);
        fragment.setArguments(bundle);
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

    private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (item != null && item.ID != null && item.ID.equals(intent.getStringExtra("bid_item_id"))) {
                showItem();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
                placeBid();
            }
        });
        if (item == null && getArguments() != null) {
            item = (IGIItem) getArguments().getSerializable("item");
        }
        if (item == null && getArguments() != null && getArguments().getString("item_id") != null) {
            IGIManager.getInstance().getItem(getArguments().getString("item_id"), new IGIManagerCallback() {
                @Override
                public void responseReceived(Object response, JSONObject error) {
                    item = (IGIItem) response;
                    showItem();
                }
            });
        }
        showItem();
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(updateReceiver, new IntentFilter("NewBidPlaced"));
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(updateReceiver);
        super.onDestroyView();
    }

    private void showItem() {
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
        boolean biddable = item instanceof IGIBidItem && item.isOpen();
        actionButton.setVisibility(biddable ? View.VISIBLE : View.GONE);
        if (biddable) {
            actionButton.setText("Bid " + ((IGIBidItem) item).myBidString());
        }
    }

    private void placeBid() {
        final IGIBidItem bidItem = (IGIBidItem) item;
        IGIManager.getInstance().placeBid(bidItem.ID, bidItem.userBidValue, new IGIManagerCallback() {
            @Override
            public void responseReceived(Object response, JSONObject error) {
                if (error != null && getContext() != null) {
                    IGIUtils.showPromptForTitleAndMessage("Error", error.optJSONArray("errors").optString(0), getContext());
                }
            }
        });
    }
}
