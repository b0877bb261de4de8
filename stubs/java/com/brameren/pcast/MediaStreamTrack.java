// Stand-in for the real-time streaming SDK's API (native engine not available on this host); only the members the code calls.
package com.brameren.pcast;

import com.brameren.common.Disposable;

/** A subscribed track; a bandwidth limit holds until its Disposable is disposed. */
public class MediaStreamTrack {
    private long bandwidthLimit = -1;

    public Disposable limitBandwidth(long bandwidthLimitBps) {
        bandwidthLimit = bandwidthLimitBps;
        return () -> bandwidthLimit = -1;
    }

    public long getBandwidthLimit() {
        return bandwidthLimit;
    }
}
