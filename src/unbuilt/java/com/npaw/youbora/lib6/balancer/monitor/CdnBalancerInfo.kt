/*
 * Holds the last BalancerStats snapshot loaded by updateBalancerStats and derives each reporting
 * value from it whenever a property is read. Every getter returns null before a snapshot is loaded
 * or when the relevant section is missing. To see newer stats, updateBalancerStats must be called
 * again. multiCdnInfo flattens the snapshot into one JSON string containing a P2P object and one
 * object per CDN.
 */
package com.npaw.youbora.lib6.balancer.monitor

import android.content.Context

import com.npaw.youbora.lib6.YouboraUtil
import com.npaw.youbora.lib6.balancer.models.BalancerStats

import org.json.JSONObject

/**
 * Reads the balancer stats and exposes them as CDN and P2P traffic values.
 */
internal open class CdnBalancerInfo {

    /**
     * Public and writable, so callers can also set or clear the snapshot directly; each getter
     * reads whatever is stored at the time of the call.
     */
    var balancerStats: BalancerStats? = null

    val cdnTraffic: Long?
        get() = balancerStats?.cdnStats?.totalDownloadedBytes

    val multiCdnInfo: String?
        get() {
            // With no snapshot this returns null rather than an empty object. A snapshot with no
            // P2P or CDN stats yields "{}".
            if (balancerStats == null) {
                return null
            }

            val result = JSONObject()

            balancerStats?.apply {

                p2pStats?.also { p2pInfo ->
                    result.put("P2P", JSONObject().apply {
                        put("downloaded_bytes", p2pInfo.downloadedBytes)
                        put("uploaded_bytes", p2pInfo.uploadedBytes)
                        put("downloaded_chunks", p2pInfo.downloadedSegments)
                        put("uploaded_chunks", p2pInfo.uploadedSegments)
                        // When failedRequests is null these four puts pass null, which org.json
                        // treats as removing the key, so the keys are left out.
                        put("errors", p2pInfo.failedRequests?.total)
                        put("missed_downloaded_chunks", p2pInfo.failedRequests?.absent)
                        put("timeout_errors", p2pInfo.failedRequests?.timeout)
                        put("other_errors", p2pInfo.failedRequests?.error)
                        put("late_uploaded_chunks", p2pInfo.discardedUploadedSegment)
                        put("late_uploaded_bytes", p2pInfo.discardedUploadedBytes)
                        put("late_downloaded_bytes", p2pInfo.discardedDownloadedBytes)
                        put("time", p2pInfo.downloadMillis)
                        put("active_peers", p2pInfo.activePeers)
                        put("peers", p2pInfo.totalPeers)
                    })
                }
                // Each CDN becomes a top-level key named after it. A repeated name, or a CDN named
                // P2P, replaces the earlier object under that key.
                cdnStats?.cdns?.forEach { cdnStats ->
                    result.put(cdnStats.name, JSONObject().apply {
                        put("downloaded_bytes", cdnStats.bytes)
                        put("downloaded_chunks", cdnStats.chunks)
                        put("errors", cdnStats.failures)
                        put("time", cdnStats.downloadMillis)
                    })
                }
            }

            return result.toString()
        }

    val segmentDuration: Long?
        get() = balancerStats?.segmentDuration

    val balancerResponseId: String?
        get() = balancerStats?.cdnStats?.responseUUID

    /**
     * JvmName gives Java callers getters spelled with the P2P capitalization.
     */
    @get:JvmName("getP2PTraffic")
    val p2pTraffic: Long?
        get() = balancerStats?.p2pStats?.downloadedBytes

    val uploadTraffic: Long?
        get() = balancerStats?.p2pStats?.uploadedBytes

    @get:JvmName("getIsP2PEnabled")
    val isP2PEnabled: Boolean?
        get() {
            return balancerStats?.p2pStats?.downloadEnabled
        }

    /**
     * Replaces the snapshot with whatever readBalancerStatsFile returns for this context.
     */
    fun updateBalancerStats(context: Context) {
        balancerStats = YouboraUtil.readBalancerStatsFile(context)
    }
}
