/*
 * Holds the settings each request reads: a charset sent as a request header, the inclusive status
 * range counted as success, timeouts in milliseconds, and caching and redirect flags.
 */
package com.brasara.network

import java.nio.charset.Charset
import java.util.concurrent.TimeUnit
import kotlin.ranges.IntRange

/**
 * Default timeouts convert to 120000 and 30000 ms.
 */
data class ApiEnvironment (val charset: Charset = Charsets.UTF_8,
                           val succeedHttpStatusCodes: IntRange = 200..299,
                           val readTimeout: Long = TimeUnit.MILLISECONDS.convert(
                               120,
                               TimeUnit.SECONDS
                           ),
                           val connectionTimeout: Long = TimeUnit.MILLISECONDS.convert(
                               30,
                               TimeUnit.SECONDS
                           ),
                           val useCache: Boolean = false,
                           val followRedirects: Boolean = false)
