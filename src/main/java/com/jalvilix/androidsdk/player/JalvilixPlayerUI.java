/*
 * Builds the SDK's player view in code rather than from a layout resource. It stacks the
 * PlayerView first, then the ClosedCaptionView, then the ControlBar's top and bottom views, so
 * later children draw above earlier ones. PlayerView pairs a full-size TextureView with a centred
 * ProgressBar. That bar follows setBuffering only while it has an indeterminate drawable.
 * ControlBar is not itself a View; it only holds the two bars, which the outer constructor pins to
 * the top and bottom edges.
 */
package com.jalvilix.androidsdk.player;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.exoplayer2.ui.SubtitleView;

/**
 * The SDK's player view: the video surface with its buffering indicator, the closed captions, and a top and a
 * bottom control bar. VideoAPI.initPlayer attaches an ExoPlayer to it.
 */
public class JalvilixPlayerUI extends FrameLayout {

    /** The video surface and the progress bar shown while buffering. */
    public static class PlayerView extends FrameLayout {
        public final TextureView surface;
        public final ProgressBar progressBar;

        PlayerView(Context context) {
            super(context);
            surface = new TextureView(context);
            addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            progressBar = new ProgressBar(context);
            // Hidden until setBuffering(true) shows it.
            progressBar.setVisibility(GONE);
            addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }

        /** A null icon removes the progress bar. */
        public void setProgressBarIcon(Drawable icon) {
            // Clearing the drawable also disables the bar for good: the null check in setBuffering
            // keeps it GONE until a new icon is set.
            if (icon == null) {
                progressBar.setIndeterminateDrawable(null);
                progressBar.setVisibility(GONE);
            } else {
                // Setting an icon does not show the bar; visibility still waits for the next
                // setBuffering call.
                progressBar.setIndeterminateDrawable(icon);
            }
        }

        public void setBuffering(boolean buffering) {
            // With no indeterminate drawable, buffering changes are ignored and the bar stays
            // hidden.
            if (progressBar.getIndeterminateDrawable() != null) {
                progressBar.setVisibility(buffering ? VISIBLE : GONE);
            }
        }
    }

    /** Closed captions: the stream's text cues, shown or hidden by the host. */
    public static class ClosedCaptionView extends FrameLayout {
        public final SubtitleView subtitles;

        ClosedCaptionView(Context context) {
            super(context);
            subtitles = new SubtitleView(context);
            addView(subtitles, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        public void setClosedCaptionVisibitility(int visibility) {
            setVisibility(visibility);
        }
    }

    /** The control bars: the title on top, play/pause at the bottom. */
    public static class ControlBar {
        public final TextView topView;
        public final LinearLayout bottomView;
        public final Button playPause;

        ControlBar(Context context) {
            topView = new TextView(context);
            bottomView = new LinearLayout(context);
            playPause = new Button(context);
            // The bottom bar holds only this button, and its label is set once here.
            playPause.setText("Pause");
            bottomView.addView(playPause);
        }
    }

    public final PlayerView player;
    public final ClosedCaptionView cc;
    public final ControlBar controlBar;

    public JalvilixPlayerUI(Context context) {
        // Code-only constructor; passes null attributes to the inflation constructor.
        this(context, null);
    }

    public JalvilixPlayerUI(Context context, AttributeSet attrs) {
        super(context, attrs);
        player = new PlayerView(context);
        // Added first so the captions and control bars are drawn over the video.
        addView(player, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        cc = new ClosedCaptionView(context);
        // INVISIBLE rather than GONE, so the caption layer is still measured and laid out
        // full-size while hidden.
        cc.setVisibility(View.INVISIBLE);
        addView(cc, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controlBar = new ControlBar(context);
        addView(controlBar.topView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        addView(controlBar.bottomView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }
}
