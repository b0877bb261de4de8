// Stand-in for the real-time streaming SDK's API (native engine not available on this host); only the members the code calls.
package com.brameren.pcast;

import com.brameren.common.Disposable;
import com.brameren.common.Observable;
import com.brameren.common.RequestStatus;

import java.util.Date;

/** A replay of a recorded stream from a start time; it is ready at once and its head moves with seek. */
public class TimeShift implements Disposable {
    private final Date startTime;
    private final Observable<Boolean> ready = new Observable<>(true);
    private final Observable<Boolean> ended = new Observable<>(false);
    private final Observable<RequestStatus> failure = new Observable<>();
    private final Observable<Date> playbackHead;
    private long loopDuration;
    private long bandwidthLimit = -1;
    private boolean playing;

    public TimeShift(Date startTime) {
        this.startTime = startTime;
        this.playbackHead = new Observable<>(startTime);
    }

    public Date getStartTime() {
        return startTime;
    }

    public Observable<Boolean> getObservableReadyForPlaybackStatus() {
        return ready;
    }

    public Observable<Boolean> getObservableEnded() {
        return ended;
    }

    public Observable<RequestStatus> getObservableFailure() {
        return failure;
    }

    public Observable<Date> getObservablePlaybackHead() {
        return playbackHead;
    }

    public void loop(long durationInMilliseconds) {
        loopDuration = durationInMilliseconds;
        playing = true;
    }

    public long getLoopDuration() {
        return loopDuration;
    }

    public Observable<RequestStatus> seek(long offsetInMilliseconds, SeekOrigin origin) {
        Date head = playbackHead.getValue();
        long base = origin == SeekOrigin.BEGINNING ? startTime.getTime() : head.getTime();
        playbackHead.setValue(new Date(base + offsetInMilliseconds));
        return new Observable<>(RequestStatus.OK);
    }

    public Disposable limitBandwidth(long bandwidthLimitBps) {
        bandwidthLimit = bandwidthLimitBps;
        return () -> bandwidthLimit = -1;
    }

    /**
     * In this stub play only sets a flag and the playback head stays where it is, whereas a
     * playing replay in the SDK moves its head forward over time.
     */
    public void play() {
        playing = true;
    }

    public void pause() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void stop() {
        playing = false;
        ended.setValue(true);
    }

    @Override
    public void dispose() {
        playing = false;
    }
}
