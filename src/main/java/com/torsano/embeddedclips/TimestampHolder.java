/*
 * Mutable holder of one public long timestamp, which starts at zero.
 */
package com.torsano.embeddedclips;

public final class TimestampHolder {
    public long timestamp;
}
