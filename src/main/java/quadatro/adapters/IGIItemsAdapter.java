/*
 * Feeds a RecyclerView with one IGIItemCardView per entry of the given item list. Each holder is
 * inflated from the card layout and given the activity, and binding a position hands that list
 * entry to the holder's updateItemInfoWithItem. The list is held by reference, so the caller must
 * notify the adapter after changing it.
 */
package quadatro.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.igotitinc.igilibraryv2.R;

import quadatro.customViews.IGIItemCardView;
import quadatro.model.IGIItem;

import java.util.List;

/**
 * Cards of a list of items.
 */
public class IGIItemsAdapter extends RecyclerView.Adapter<IGIItemCardView> {

    private final FragmentActivity activity;
    private final List<IGIItem> items;

    public IGIItemsAdapter(FragmentActivity activity, List<IGIItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public IGIItemCardView onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches each holder's view itself.
        return new IGIItemCardView(activity, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_view, parent, false));
    }

    @Override
    public void onBindViewHolder(IGIItemCardView holder, int position) {
        holder.updateItemInfoWithItem(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
