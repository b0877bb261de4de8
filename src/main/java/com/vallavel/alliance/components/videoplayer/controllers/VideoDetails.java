package com.vallavel.alliance.components.videoplayer.controllers;

/**
 * What the video player plays: the stream url, an optional VAST ad url, the title shown above the
 * list, whether the stream is live, and whether playback starts on its own.
 */
public class VideoDetails {
    private String url;
    private String adUrl;
    private String title;
    private boolean live;
    private boolean autoPlay = true;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public boolean getAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }
}
