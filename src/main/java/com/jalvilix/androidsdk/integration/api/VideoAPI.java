/*
 * Drives one ExoPlayer at a time inside a JalvilixPlayerUI. initPlayer builds the player and wires
 * its listener and the play/pause button, load sets a URL and prepares it, and resume, pause, stop
 * and setVolume act on that player. Player callbacks all go through updateState, which maps
 * ExoPlayer's playback state and playWhenReady onto the state string, and setState publishes only
 * real changes. initPlayer must come first: until then load reports an error and the playback
 * controls return without acting. The SDK's ui field is shared: initPlayer sets it, and
 * updateState and newProgramMetadataAvailable write into it.
 */
package com.jalvilix.androidsdk.integration.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.text.CueGroup;
import com.jalvilix.androidsdk.integration.JalvilixGlobals.DataEvent;
import com.jalvilix.androidsdk.integration.JalvilixGlobals.VideoEvent;
import com.jalvilix.androidsdk.integration.JalvilixGlobals.VideoType;
import com.jalvilix.androidsdk.integration.JalvilixPlaybackOptions;
import com.jalvilix.androidsdk.integration.JalvilixSDK;
import com.jalvilix.androidsdk.player.JalvilixPlayerUI;
import com.jalvilix.androidsdk.util.AnvtLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Playback through ExoPlayer, shown in a JalvilixPlayerUI. Every change of state is published as a VideoEvent;
 * getStatus reports it under "state" ("Idle", "Buffering", "Playing", "Paused", "Stopped", "Ended", "Error").
 * Call it on the thread that called initPlayer.
 */
public class VideoAPI {
    private final static String logTag = "VideoAPI";

    private final JalvilixSDK sdk;
    private ExoPlayer player;
    /**
     * Defaults until load or updatePlaybackOptions replaces them; a null argument keeps the
     * current set.
     */
    private JalvilixPlaybackOptions playbackOptions = JalvilixPlaybackOptions.getInstance();
    /**
     * Kept apart from the player so a volume set before initPlayer, or after release, is applied
     * to the next player built.
     */
    private float volume = 1f;
    private String state = "Idle";

    public VideoAPI(JalvilixSDK sdk) {
        this.sdk = sdk;
    }

    public void initPlayer(Context context, JalvilixPlayerUI ui) {
        // Releasing any earlier player first keeps two players from rendering into the UI; release
        // also resets state to "Idle".
        release();
        sdk.ui = ui;
        player = new ExoPlayer.Builder(context).build();
        player.setVolume(volume);
        player.setVideoTextureView(ui.player.surface);
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                updateState();
            }

            @Override
            public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
                updateState();
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                AnvtLog.e(logTag, "Playback error: " + error.getMessage());
                setState("Error", VideoEvent.VIDEO_ERROR);
            }

            @Override
            public void onCues(CueGroup cueGroup) {
                ui.cc.subtitles.setCues(cueGroup.cues);
            }
        });
        ui.controlBar.playPause.setOnClickListener(v -> {
            // After the end playWhenReady stays true, so without the Stopped/Ended checks a tap
            // there would pause instead of restarting.
            if (player != null && player.getPlayWhenReady() && !"Stopped".equals(state) && !"Ended".equals(state)) {
                pause();
            } else {
                resume();
            }
        });
    }

    public void updatePlaybackOptions(JalvilixPlaybackOptions options) {
        if (options != null) {
            playbackOptions = options;
        }
    }

    /**
     * Loads the stream at the URL given as videoInfo; it starts when the options' autoplay is set.
     */
    public void load(String videoInfo, VideoType type, JalvilixPlaybackOptions options) {
        updatePlaybackOptions(options);
        // Options are already stored by this point, so a failed load (no player, or a null or
        // empty URL) still changes them and sets state to "Error".
        if (player == null || videoInfo == null || videoInfo.isEmpty()) {
            AnvtLog.e(logTag, "Cannot load " + videoInfo + ": " + (player == null ? "player not initialized" : "no video"));
            setState("Error", VideoEvent.VIDEO_ERROR);
            return;
        }
        player.setMediaItem(MediaItem.fromUri(videoInfo));
        Bundle extras = new Bundle();
        extras.putString("url", videoInfo);
        // A Bundle cannot hold a JSONObject, so the custom data travels as its JSON text.
        extras.putString("customData", playbackOptions.customData.toString());
        JalvilixSDK.publishVideoEvent(VideoEvent.VIDEO_LOADED, extras);
        // Set before prepare, so with autoplay the stream starts as soon as it is ready.
        player.setPlayWhenReady(playbackOptions.videoInfo.autoplay);
        player.prepare();
        // With autoplay off this moves the state straight to "Paused", even from "Error".
        updateState();
    }

    /**
     * Program metadata (JSON) for the loaded stream: its "title" goes to the top control bar, and the whole of
     * it to the data listener.
     */
    public void newProgramMetadataAvailable(String metadata) {
        if (metadata == null) {
            return;
        }
        if (sdk.ui != null) {
            try {
                // optString yields an empty string when "title" is absent, which clears the bar;
                // the metadata is published below even if it is not JSON.
                sdk.ui.controlBar.topView.setText(new JSONObject(metadata).optString("title"));
            } catch (JSONException e) {
                AnvtLog.e(logTag, "Program metadata is not JSON");
            }
        }
        JalvilixSDK.publishDataEvent(DataEvent.PROGRAM_METADATA_AVAILABLE, metadata, null);
    }

    public void resume() {
        if (player == null) {
            return;
        }
        // After stop or an error the player sits idle with its item, so it is prepared again
        // before playing.
        if (player.getPlaybackState() == Player.STATE_IDLE && player.getMediaItemCount() > 0) {
            player.prepare();
        }
        // An ended stream would not play again from its end, so it restarts from the default
        // position.
        if (player.getPlaybackState() == Player.STATE_ENDED) {
            player.seekToDefaultPosition();
        }
        player.play();
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    public void stop() {
        // With no item loaded, stop does nothing and publishes no event.
        if (player != null && player.getMediaItemCount() > 0) {
            player.stop();
            player.setPlayWhenReady(false);
            setState("Stopped", VideoEvent.VIDEO_STOPPED);
        }
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        // Clamped to 0..1, e.g. 1.5 becomes 1 and -0.2 becomes 0.
        this.volume = Math.max(0f, Math.min(1f, volume));
        if (player != null) {
            player.setVolume(this.volume);
        }
    }

    public Bundle getStatus() {
        Bundle status = new Bundle();
        status.putString("state", state);
        status.putFloat("volume", volume);
        return status;
    }

    /** Releases the player; the SDK calls it when the host is destroyed or closes it. */
    public void release() {
        if (player != null) {
            player.release();
            player = null;
            state = "Idle";
        }
    }

    private void updateState() {
        // && binds tighter than ||: a stopped, idle player keeps "Stopped" instead of dropping to
        // "Idle", until resume prepares it again.
        if (player == null || "Stopped".equals(state) && player.getPlaybackState() == Player.STATE_IDLE) {
            return;
        }
        switch (player.getPlaybackState()) {
            case Player.STATE_ENDED:
                setState("Ended", VideoEvent.VIDEO_ENDED);
                break;
            case Player.STATE_IDLE:
                // After an error the player goes idle; this keeps "Error" from being masked.
                if (!"Error".equals(state)) {
                    setState("Idle", null);
                }
                break;
            default:
                // Ready or buffering without playWhenReady counts as paused either way.
                if (!player.getPlayWhenReady()) {
                    setState("Paused", VideoEvent.VIDEO_PAUSED);
                } else if (player.getPlaybackState() == Player.STATE_BUFFERING) {
                    setState("Buffering", VideoEvent.VIDEO_BUFFERING);
                } else {
                    setState("Playing", VideoEvent.VIDEO_PLAYING);
                }
        }
        if (sdk.ui != null) {
            sdk.ui.player.setBuffering("Buffering".equals(state));
            // The label offers Pause while playback is under way and Play otherwise.
            sdk.ui.controlBar.playPause.setText("Playing".equals(state) || "Buffering".equals(state) ? "Pause" : "Play");
        }
    }

    private void setState(String newState, VideoEvent event) {
        // Repeated callbacks in one state, e.g. several while playing, publish VIDEO_PLAYING only
        // once.
        if (newState.equals(state)) {
            return;
        }
        state = newState;
        if (event != null) {
            Bundle extras = new Bundle();
            extras.putString("state", newState);
            JalvilixSDK.publishVideoEvent(event, extras);
        }
    }
}
