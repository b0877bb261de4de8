/*
 * Looks up the child views of an ad row once, when the holder is created, so binding needs no
 * further findViewById calls; a field is null if the inflated layout lacks that id.
 */
package quadatro.support;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.igotitinc.igilibraryv2.R;

/**
 * Holds the views of igi_ad_view.
 */
public class IGIAdViewHolder extends RecyclerView.ViewHolder {
    /**
     * The row's root view, as passed to the holder.
     */
    public final View mView;
    public final View viewPaddingTop;
    public final TextView titleTextView;
    public final ImageView adBackgroundImageview;
    public final ImageView adImageview;

    public IGIAdViewHolder(View view) {
        super(view);
        mView = view;
        viewPaddingTop = view.findViewById(R.id.view_padding_top);
        titleTextView = view.findViewById(R.id.ad_title_text_view);
        adBackgroundImageview = view.findViewById(R.id.ad_background_image_view);
        adImageview = view.findViewById(R.id.ad_image_view);
    }
}
