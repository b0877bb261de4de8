/*
 * Holds the views of one item card and fills them from an item model when the adapter binds it.
 * The constructor looks up every child view once, so binding only sets text, icons and visibility.
 * Because holders are recycled across items, binding also resets anything the previous item may
 * have left, most of all the photo, which loads asynchronously through Picasso.
 */
package quadatro.customViews;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.igotitinc.igilibraryv2.R;
import com.squareup.picasso.Picasso;

import quadatro.model.IGIItem;

/**
 * A card of the items grid: photo, title, price and time left, with the photo-match and
 * certificate buttons.
 */
public class IGIItemCardView extends RecyclerView.ViewHolder {

    public final FragmentActivity activity;
    public final View cardView;
    public final ImageView imageView;
    public final ImageView typeImageView;
    public final TextView titleTextView;
    public final TextView priceTitleTextView;
    public final TextView priceTextView;
    public final TextView timeLeftTextView;
    public final View photoMatchBtn;
    public final View verifiedBtn;

    /**
     * The activity is kept so the card's buttons can act from it. The view lookups assume the item
     * card layout, and any view missing from it comes back null.
     */
    public IGIItemCardView(FragmentActivity activity, View view) {
        super(view);
        this.activity = activity;
        cardView = view.findViewById(R.id.card_view);
        imageView = view.findViewById(R.id.item_image_view);
        typeImageView = view.findViewById(R.id.item_type_image_view);
        titleTextView = view.findViewById(R.id.title_text_view);
        priceTitleTextView = view.findViewById(R.id.price_title_text_view);
        priceTextView = view.findViewById(R.id.price_text_view);
        timeLeftTextView = view.findViewById(R.id.time_left_text_view);
        photoMatchBtn = view.findViewById(R.id.photo_match_button);
        verifiedBtn = view.findViewById(R.id.verified_button);
    }

    public void updateItemInfoWithItem(IGIItem item) {
        titleTextView.setText(item.title);
        priceTitleTextView.setText(item.priceTitleString());
        priceTextView.setText(item.priceString());
        timeLeftTextView.setText(item.timeLeftTitleString() + " " + item.timeLeftAsString());
        // A zero icon means no type icon. Clearing the drawable keeps a recycled card from showing
        // the previous item's icon.
        if (item.itemTypeIcon != 0) {
            typeImageView.setImageResource(item.itemTypeIcon);
        } else {
            typeImageView.setImageDrawable(null);
        }
        // The photo-match button shows only when the item has a matching image. GONE also frees
        // its space in the layout.
        photoMatchBtn.setVisibility(item.photoMatchingImage != null ? View.VISIBLE : View.GONE);
        // A recycled card may still have a load running for its previous item. Cancelling it and
        // clearing the image stops that photo from landing here or staying on an item without
        // photos.
        Picasso.get().cancelRequest(imageView);
        imageView.setImageDrawable(null);
        // Only the first photo's large URL is loaded. An empty list or a null or empty URL leaves
        // the image blank.
        if (!item.photos.isEmpty() && item.photos.get(0).largeUrl != null && !item.photos.get(0).largeUrl.isEmpty()) {
            Picasso.get().load(item.photos.get(0).largeUrl).into(imageView);
        }
    }
}
