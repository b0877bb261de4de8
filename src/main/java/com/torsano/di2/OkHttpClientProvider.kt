/*
 * Returns the OkHttpClient given at construction, unchanged, typed as Any.
 */
package com.torsano.di2

import okhttp3.OkHttpClient

class OkHttpClientProvider(private val okHttpClient: OkHttpClient) : Function0<Any> {
  override fun invoke(): Any = okHttpClient
}
