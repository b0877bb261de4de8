/*
 * Shows at most one advertisement card in a RecyclerView, taken from the IGIAdvertisement given to
 * setIgiAdvertisement and gated by IGIManager's showAds flag. Binding differs for third-party ads,
 * which show only a background image, and event-linked ads, which show the event's first photo and
 * title. A tap either opens a web view fragment for the ad URL or a detail fragment chosen from
 * the item's type string; both are added over flFragment and put on the back stack. The context
 * saved in onCreateViewHolder is later cast to AppCompatActivity to reach the fragment manager, so
 * the RecyclerView must live inside such an activity.
 */
package quadatro.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.igotitinc.igilibraryv2.R;
import com.squareup.picasso.Picasso;

import quadatro.fragments.IGIBaseDetailViewFragment;
import quadatro.fragments.IGIWebViewFragment;
import quadatro.model.IGIAdvertisement;
import quadatro.model.IGIAuctionItem;
import quadatro.model.IGIBidItem;
import quadatro.model.IGIBuyItem;
import quadatro.model.IGIDiscountItem;
import quadatro.model.IGIItem;
import quadatro.model.IGIManager;
import quadatro.model.IGIRaffleItem;
import quadatro.support.IGIAdViewHolder;

public class IGIAdViewAdapter extends RecyclerView.Adapter<IGIAdViewHolder> {

    private Context context;

    private IGIAdvertisement igiAdvertisement;

    /**
     * Boxed, but unboxed in onBindViewHolder, so a null value would throw there.
     */
    private Boolean paddingTop;

    public IGIAdViewAdapter(Boolean paddingTop) {
        this.paddingTop = paddingTop;
    }

    public void setIgiAdvertisement(IGIAdvertisement adData) {
        // Only stores the reference; nothing here notifies the RecyclerView, so the card appears
        // or changes once the caller refreshes the adapter.
        igiAdvertisement = adData;
    }

    @NonNull
    @Override
    public IGIAdViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Kept for the click handlers, which need resource strings and the hosting activity's
        // fragment manager.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.igi_ad_view, parent, false);

        return new IGIAdViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull IGIAdViewHolder holder, int position) {
        if (paddingTop) {
            holder.viewPaddingTop.setVisibility(View.VISIBLE);
        } else {
            holder.viewPaddingTop.setVisibility(View.GONE);
        }
        // Third-party branch: the text is cleared and the foreground image emptied so a recycled
        // holder shows no stale event data, while the large photo loads into the background view.
        if (igiAdvertisement.isThirdParty()) {
            holder.titleTextView.setText("");
            if (!igiAdvertisement.getPhoto().largeUrl.isEmpty()) {
                Picasso.get().load(igiAdvertisement.getPhoto().largeUrl)
                        .into(holder.adBackgroundImageview);
            }
            holder.adImageview.setImageBitmap(null);
        } else {
            // Only the first event photo is used, and only when its URL is non-empty; otherwise
            // the image view keeps whatever it showed before.
            if (!igiAdvertisement.getEventItem().photos.isEmpty()) {
                if (!igiAdvertisement.getEventItem().photos.get(0).largeUrl.isEmpty()) {
                    Picasso.get().load(igiAdvertisement.getEventItem().photos.get(0).largeUrl)
                            .into(holder.adImageview);
                }
            }
            holder.titleTextView.setText(igiAdvertisement.getEventItem().title);
        }
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ad is read at click time, not bind time; a third-party ad with an empty URL
                // falls through to the event item check.
                if (igiAdvertisement.isThirdParty() && !igiAdvertisement.getUrl().isEmpty()) {
                    loadWebUrl(igiAdvertisement.getUrl(), igiAdvertisement.getTitle());
                } else if (igiAdvertisement.getEventItem() != null) {
                    showItemDetailFor(igiAdvertisement.getEventItem());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Yields 1 only when ads are enabled and an ad was set, so onBindViewHolder never runs
        // with a null igiAdvertisement.
        if (IGIManager.getInstance().showAds && igiAdvertisement != null) {
            return 1;
        }
        return 0;
    }

    public void loadWebUrl(String url, String title) {
        IGIWebViewFragment aux = new IGIWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        aux.setArguments(bundle);

        FragmentManager fragmentManager = ((AppCompatActivity)context).getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // Added rather than replaced, so the fragment underneath stays in the container below the
        // web view; back pops the web view alone.
        fragmentTransaction.add(R.id.flFragment, aux);
        fragmentTransaction.addToBackStack("IGIWebViewFragment");
        fragmentTransaction.commit();
    }

    private void showItemDetailFor(IGIItem item) {
        String ID = item.ID;
        String itemType = item.itemType;

        IGIBaseDetailViewFragment detail = null;

        // The item type is matched against resource strings; if none of the six matches, detail
        // stays null.
        if (itemType.equals(context.getString(R.string.ItemTypeBidOnly))) {
            IGIBidItem thisItem = (IGIBidItem) item;
            thisItem.ID = ID;
            thisItem.itemType = itemType;
            detail = IGIManager.getInstance().getBidItemDetailFragmentForItem(thisItem);
        } else if (itemType.equals(context.getString(R.string.ItemTypeBuyOnly))) {
            IGIBuyItem thisItem = (IGIBuyItem) item;
            thisItem.ID = ID;
            thisItem.itemType = itemType;
            detail = IGIManager.getInstance().getBuyItemDetailFragmentForItem(thisItem);
        } else if (itemType.equals(context.getString(R.string.ItemTypeAuction))) {
            IGIAuctionItem thisItem = (IGIAuctionItem) item;
            thisItem.ID = ID;
            thisItem.itemType = itemType;
            detail = IGIManager.getInstance().getAuctionItemDetailFragmentForItem(thisItem);
        } else if (itemType.equals(context.getString(R.string.ItemTypeRaffle))) {
            IGIRaffleItem thisItem = (IGIRaffleItem) item;
            thisItem.ID = ID;
            thisItem.itemType = itemType;
            detail = IGIManager.getInstance().getRaffleItemDetailFragmentForItem(thisItem);
        } else if (itemType.equals(context.getString(R.string.ItemTypeDiscount))) {
            IGIDiscountItem thisItem = (IGIDiscountItem) item;
            thisItem.ID = ID;
            thisItem.itemType = itemType;
            detail = IGIManager.getInstance().getDiscountItemDetailFragmentForItem(thisItem);
        } else if (itemType.equals(context.getString(R.string.ItemTypeGift))) {
            // Gift items go to the manager as plain IGIItem, without a cast to a subclass.
            detail = IGIManager.getInstance().getGiftItemDetailFragmentForItem(item);
        }

        FragmentManager fragmentManager = ((AppCompatActivity)context).getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // Also added over the current fragment under the back stack name DetailFragment, so back
        // returns to the list that held the ad.
        fragmentTransaction.add(R.id.flFragment, detail);
        fragmentTransaction.addToBackStack("DetailFragment");
        fragmentTransaction.commit();
    }
}
