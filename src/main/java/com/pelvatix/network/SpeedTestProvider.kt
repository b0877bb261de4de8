/*
 * Measures download throughput inside an RxJava Single by reading a whole HttpURLConnection
 * response and timing it.
 */
package com.pelvatix.network

import io.reactivex.Single
import java.net.HttpURLConnection
import java.net.URL

/**
 * Applied to connecting and to each read.
 */
private const val TIMEOUT_MILLIS = 25_000
private const val BUFFER_SIZE = 8 * 1024

/**
 * Measures the download speed by fetching a test file.
 */
class SpeedTestProvider {

    /**
     * Downloads [url] and emits (speed in kilobytes per second, load time in milliseconds).
     */
    fun checkNetworkSpeed(url: String): Single<Pair<Double, Long>> = Single.fromCallable {
        // The clock starts before the connection opens, so setup counts in the time.
        val startTime = System.currentTimeMillis()
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.connectTimeout = TIMEOUT_MILLIS
        connection.readTimeout = TIMEOUT_MILLIS
        var bytes = 0L
        try {
            connection.inputStream.use { input ->
                val buffer = ByteArray(BUFFER_SIZE)
                var read = input.read(buffer)
                // read returns -1 at the end of the stream.
                while (read >= 0) {
                    bytes += read
                    read = input.read(buffer)
                }
            }
        } finally {
            connection.disconnect()
        }
        val loadTimeMillis = System.currentTimeMillis() - startTime
        // Time is floored at 1 ms to avoid dividing by zero. 2,048,000 bytes in 2000 ms is 2000 KB
        // over 2 s, so 1000 KB/s.
        val speedInKilobytes = bytes / 1024.0 / (maxOf(loadTimeMillis, 1L) / 1000.0)
        speedInKilobytes to loadTimeMillis
    }
}
