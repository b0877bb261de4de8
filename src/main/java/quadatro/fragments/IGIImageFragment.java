/*
 * Shows the image whose URL comes in the "url" argument, loaded by Picasso into a full-screen
 * view. Tapping anywhere pops the back stack, returning to the screen that opened it.
 */
package quadatro.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.igotitinc.igilibraryv2.R;
import com.squareup.picasso.Picasso;

/**
 * Shows the image at the "url" argument full screen; a tap closes it.
 */
public class IGIImageFragment extends IGIBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentContainer = container;
        return inflater.inflate(R.layout.fragment_igi_image, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView imageView = view.findViewById(R.id.image_view);
        // Missing arguments, a missing url or an empty url leave the image blank, but the tap
        // still closes the screen.
        String url = getArguments() == null ? null : getArguments().getString("url");
        if (url != null && !url.isEmpty()) {
            Picasso.get().load(url).into(imageView);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops the parent manager's back stack, so the opener must have added this screen
                // with addToBackStack.
                getParentFragmentManager().popBackStack();
            }
        });
    }
}
